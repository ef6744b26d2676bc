package com.belnelin.coremodel.datamodel.http.entities

import java.io.Serializable
import java.util.Observable

/**
 * Observable is not Serializable, so its observer list and changed flag are not written out. On
 * deserialization they are rebuilt by Observable's no-arg constructor, which leaves no observers.
 */
class GroupActiveMemberListEntity : Observable(),Serializable {//成员列表
    /**
     * Numeric fields default to 0 and text fields to an empty string, so a fresh instance has no
     * nulls until one is assigned.
     */
    var id: Int? = 0
    var user_num: String? = ""
    var user_login: String? = ""
    var avatar: String? = ""
    var user_nicename: String? = ""
    var sex: Int? = 0
    var signature: String? = ""
    var user_status: Int? = 0
    var age: Int? = 0
    var birthday: String? = ""
    var height: Int? = 0
    var weight: Int? = 0
    var education: String? = ""
    var income: Int? = 0
    var industry: String? = ""
    var province_home: String? = ""
    var city_home: String? = ""
    var province_now: String? = ""
    var city_now: String? = ""
    var hope_age: String? = ""
    var verified: Int? = 0
    var avatar_status: Int? = 0
    var vip_endtime: String? = ""
    var isvip: Int? = 0
    var ismatchmaker: Int? = 0
    var isrecommend: Int? = 0
    /**
     * Latitude and longitude are kept as strings; callers must parse them before any arithmetic.
     */
    var latitude: String? = ""
    var longitude: String? = ""
    var login_type: String? = ""
    var online: Int? = 0
    var photo_album : String? = ""
}
