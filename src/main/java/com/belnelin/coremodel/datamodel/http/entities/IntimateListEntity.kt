/*
 * Holds one user's profile, preference, membership and location fields, all nullable and starting
 * from empty strings or zeros. Extending BaseObservable lets it back data-binding layouts, and
 * Serializable lets the whole object be passed between components.
 */
package com.belnelin.coremodel.datamodel.http.entities

import androidx.databinding.BaseObservable
import java.io.Serializable

class IntimateListEntity:BaseObservable(),Serializable{
	var user_num: String? = ""
	var income: Int? = 0
	var weight: Int? = 0
	var industry: String? = ""
	var avatar_status: Int? = 0
	var user_nicename: String? = ""
	var education: String? = ""
	var avatar: String? = ""
	var sex: Int? = 0

	var age: Int? = 0

	var login_type: String? = ""
	var height: Int? = 0

	var birthday: String? = ""

	var city_home: String? = ""

	var hope_age: String? = ""

	var socre: Double? = 0.0

	var isvip: Int? = 0

	var vip_endtime: String? = ""

	var ismatchmaker: Int? = 0

	var isrecommend: Int? = 0

	var user_login: String? = ""

	var verified: Int? = 0

	var signature:String? = ""

	var id:Int? = 0

	var  online:Int? = 0

	var province_home:String? = ""

	/**
	 * Latitude and longitude are kept as text, so parse them before doing any distance arithmetic.
	 */
	var latitude:String? = ""

	var user_nickname:String? = ""

	var province_now:String? = ""

	var longitude:String? = ""

	var user_status:Int? = 0

	var city_now:String? = ""
	var photo_album:String? = ""
}
