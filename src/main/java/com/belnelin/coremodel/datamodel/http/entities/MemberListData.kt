/*
 * Compact user list item that extends java.util.Observable and is Serializable.
 */
package com.belnelin.coremodel.datamodel.http.entities

import java.io.Serializable
import java.util.Observable

class MemberListData : Observable(), Serializable {
	
	
	/**
	 * Every read prepends the fixed image server path, so store only the file name here.
	 */
	var avatar : String? = ""
        get() {
            return "http://203.0.113.10:8090/img/" + field
        }
		
	var age : Int? = 0
	var sex : Int? = 0
    var id : Int? = 0
    
    var user_nicename : String? = ""
    var verified : Int? = 0
    var signature : String? = ""
    var online : Int? = 0
	var province_home : String? = ""
	
	
}
