/*
 * Gift fields from id to gifticon_mini, then a second group with its own id1, amount and timing
 * fields, all mutable.
 */
package com.belnelin.coremodel.datamodel.http.entities

import androidx.databinding.BaseObservable
import java.io.Serializable

class OtherUserGiftInfoData : BaseObservable(), Serializable {
	

    var id: Int? = 0
	var giftname: String? = ""
	var type: Int? = 0
	var needcoin: Int? = 0
	var gifticon: String? = ""
	var mark: Int? = 0
	var giftid: Int? = 0
	var lucky: Int? = 0
	var gifticon_mini: String? = ""
	

    
    /**
     * Non-nullable, unlike every other field here, so it never accepts null.
     */
    var addtime: String = ""
    var id1: Int? = 0
	var amount: Int? = 0
	var orderno: Int? = 0
	var uid: Int? = 0
	var swf: String? = ""
	var swftype: Int? = 0
	var swftime: Double? = 0.0
	var addtime1: Int? = 0
	
		
}
