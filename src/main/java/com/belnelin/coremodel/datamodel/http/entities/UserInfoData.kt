/*
 * Holds one user's profile as it comes from the HTTP layer, and carries it between screens, into
 * data-bound layouts and back out as request parameters. Gson fills the fields through the
 * no-argument constructor, so a key missing from the JSON keeps the field's default, and
 * @SerializedName maps snake_case keys onto camelCase properties. Properties marked @Bindable call
 * notifyPropertyChanged with their generated BR id from the setter so bound views refresh. For
 * Android hand-off, writeToParcel and the Parcel constructor walk the fields in one fixed order,
 * with the nested guard list carried as a JSON string. getModifyUserInfoParams turns the current
 * state back into a snake_case key map for upload.
 */
package com.belnelin.coremodel.datamodel.http.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.belnelin.common.BR
import com.belnelin.common.extension.camelToUnderline
import com.belnelin.common.util.GsonUtils
import java.io.Serializable

/**
 * Identity is the id alone: equals and hashCode ignore every other field, so two instances with
 * the same id but different profile data compare equal and collide as set members or map keys.
 */
open class UserInfoData() : BaseObservable(), Serializable, Parcelable {
    @SerializedName("avatar_status")
    var avatarStatus: Int? = 0
    var birthday: String? = ""
    @Bindable
    @SerializedName("city_now")
    var cityNow: String? = ""
        set(value) {
            // Assigning before notifying means a view that re-reads cityNow in response to the
            // notification gets the new value.
            field = value
            notifyPropertyChanged(BR.cityNow)
        }
    @Bindable
    var education: String? = ""
        set(value) {
            notifyPropertyChanged(BR.education)
            field = value
        }
    var expiretime: Int? = 0
    @Bindable
    var height: Int? = 0
        set(value) {
            notifyPropertyChanged(BR.height)
            field = value
        }
    @SerializedName("hope_age")
    @Bindable
    var hopeAge: String? = ""
        set(value) {
            notifyPropertyChanged(BR.hopeAge)
            field = value
        }
    @SerializedName("hope_city")
    @Bindable
    var hopeCity: String? = ""
        set(value) {
            notifyPropertyChanged(BR.hopeCity)
            field = value
        }
    @SerializedName("hope_height")
    @Bindable
    var hopeHeight: String? = ""
        set(value) {
            notifyPropertyChanged(BR.hopeHeight)
            field = value
        }

    /**
     * Sole key for equals and hashCode; a null id hashes to 0 and equals any other instance whose
     * id is also null.
     */
    var id: Long? = 0L
    var income: Int? = 0
    @Bindable
    var industry: String? = ""
        set(value) {
            notifyPropertyChanged(BR.industry)
            field = value
        }
    var ismatchmaker: Int? = 0
    var isrecommend: Int? = 0
    var isvip: Int? = 0
    var issuper: Int? = 0
    /**
     * A default survives when the JSON omits the key, so a user parsed without "level" reads as 1
     * rather than 0.
     */
    var level: Int? = 1
    var latitude: String? = ""
    @SerializedName("login_type")
    var loginType: String? = ""
    var longitude: String? = ""
    var online: Int? = 0
    var openid: String? = ""

    @SerializedName("photo_album")
    var photoAlbum: String? = ""

    /**
     * Unlike the other strings, this one starts non-empty, so a response without province_now
     * keeps that default text.
     */
    @SerializedName("province_now")
    var provinceNow: String? = "未知"
    var sex: Int? = 0
    @SerializedName("user_login")
    var userLogin: String? = ""
    @Bindable
    @SerializedName("user_nicename")
    var userNicename: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.userNicename)
        }
    @SerializedName("user_num")
    var userNum: String? = ""
    @SerializedName("user_pass")
    var userPass: String? = ""
    @SerializedName("user_status")
    var userStatus: Int? = 0
    var verified: Int? = 0
    @Bindable
    var weight: Int? = 0
        set(value) {
            notifyPropertyChanged(BR.weight)
            field = value
        }

    @Bindable
    var age: Int? = 0
        set(value) {
            notifyPropertyChanged(BR.age)
            field = value
        }
    @Bindable
    var avatar: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.avatar)
        }
    @Bindable
    @SerializedName("city_home")
    var cityHome: String? = ""
        set(value) {
            notifyPropertyChanged(BR.cityHome)
            field = value
        }
    @Bindable
    @SerializedName("hope_education")
    var hopeEducation: String? = ""
        set(value) {
            notifyPropertyChanged(BR.hopeEducation)
            field = value
        }
    @Bindable
    @SerializedName("hope_income")
    var hopeIncome: String? = ""
        set(value) {
            notifyPropertyChanged(BR.hopeIncome)
            field = value
        }
    var loginip: String? = ""
    @SerializedName("province_home")
    var provinceHome: String? = ""
    @Bindable
    @SerializedName("hope_weight")
    var hopeWeight: String? = ""
        set(value) {
            notifyPropertyChanged(BR.hopeWeight)
            field = value
        }
    @Bindable
    var signature: String? = ""
        set(value) {
            notifyPropertyChanged(BR.signature)
            field = value
        }
    /**
     * Not Parcelable itself; writeToParcel stores this list as a JSON string and the Parcel
     * constructor parses it back.
     */
    @SerializedName("guard_to")
    var guardTo: List<GuardToInfo>? = arrayListOf()

    var touid: Int? = 0
    var sexString: String? = ""
    var activity: Int? = 0
    var last_login_time: String? = ""
    var token: String? = ""
    var vip_endtime: String? = ""
    var sum_pay: String? = ""
    var otherLevel: Int? = 0
    var lovers: Int? = 0
    var lovers_name: String? = ""
    var lovers_avatar: String? = ""
    var matchmaker_name: String? = ""
    var lovers_type: String? = ""
    @SerializedName("is_live")
    var isLive: Int? = 0
    var isLiving: Int? = 0
    var liked: Int? = 0
    var uid: Int? = 0
    //喜欢不喜欢
    var isLove: Int? = 0

    //0不是好友，1是好友
    @SerializedName("is_friend")
    var friend: Int? = 0
    //0，不是黑名单
    var is_black: Int? = 0
    //0不是被拉黑
    var is_blacked: Int? = 0

    //直播信息
    var roomid: String? = ""
    var stream: String? = ""
    var livetype: Int? = 0
    //是不是邀请了对方连麦
    var isInvite: Boolean = false
    //是不是被邀请连麦了
    var isInvited: Boolean = false
    //连麦嘉宾是不是真的在麦上,并不是正在等待中
    var guestsAreOnTheWheat : Boolean = false

    /**
     * Matches only other UserInfoData instances, including subclasses since the class is open, and
     * compares the boxed Long ids with ==, which in Kotlin is value equality, so ids of 5L and 5L
     * match even in different boxes.
     */
    override fun equals(other: Any?): Boolean {
        if (other is UserInfoData) {
            return other.id == this.id
        } else {
            return false
        }
    }

    /**
     * Kept consistent with equals: equal ids give equal hashes, and a null id yields 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    fun getModifyUserInfoParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // Uses gsonToMap for both directions rather than gson, so its configuration decides which
        // fields and nulls reach the map and what types the values come back as.
        val toJson = GsonUtils.gsonToMap.fromJson<Any>(GsonUtils.gsonToMap.toJsonTree(this), object : TypeToken<HashMap<String, Any>>() {}.type) as HashMap<String, Any>
        // A key whose value in the map is null makes the !! below throw NullPointerException, and
        // two keys that convert to the same underscored name keep whichever is copied last.
        val keySet = toJson.keys
        params.clear()
        keySet.forEach { str ->
            params[str.camelToUnderline()] = toJson[str]!!
        }
        return params
    }

    /**
     * Turns the comma-separated photoAlbum into image entries, appending each file name to a fixed
     * image-server URL and skipping empty segments. For "a.jpg,,b.jpg" that gives two entries plus
     * one blank AlbumEntity, since two is under five. An empty photoAlbum yields only the blank
     * entry, five or more photos get no blank entry, and a null photoAlbum returns an empty list.
     */
    fun getAlbumList(): List<AlbumEntity> {
        val list = mutableListOf<AlbumEntity>()
        // Copying to a local lets the compiler smart-cast the mutable property to non-null for the
        // split below.
        val photoAlbum = this.photoAlbum
        if (photoAlbum != null) {
            photoAlbum.split(",").forEach {
                if (it != "") {
                    list.add(AlbumEntity("http://203.0.113.10:8090/img/${it}"))
                }
            }
            // Appends one blank AlbumEntity only when there are fewer than five photos; the list
            // itself is not capped, so six photos give six entries.
            if (list.size < 5) {
                list.add(AlbumEntity(""))
            }
        }
        return list
    }

    /**
     * Uses GsonUtils.gson, the same instance the Parcel code uses for guardTo, not the gsonToMap
     * used for request parameters.
     */
    fun toJson(): String {
        return GsonUtils.gson.toJson(this)
    }

    /**
     * Labels values by Kotlin property name, not by their JSON keys.
     */
    override fun toString(): String {
        return "UserInfoData(avatarStatus=$avatarStatus, birthday=$birthday, cityNow=$cityNow, education=$education, expiretime=$expiretime, height=$height, hopeAge=$hopeAge, hopeCity=$hopeCity, hopeHeight=$hopeHeight, id=$id, income=$income, industry=$industry, ismatchmaker=$ismatchmaker, isrecommend=$isrecommend, isvip=$isvip, issuper=$issuper, level=$level, latitude=$latitude, loginType=$loginType, longitude=$longitude, online=$online, openid=$openid, photoAlbum=$photoAlbum, provinceNow=$provinceNow, sex=$sex, userLogin=$userLogin, userNicename=$userNicename, userNum=$userNum, userPass=$userPass, userStatus=$userStatus, verified=$verified, weight=$weight, age=$age, cityHome=$cityHome, hopeEducation=$hopeEducation, hopeIncome=$hopeIncome, loginip=$loginip, provinceHome=$provinceHome, hopeWeight=$hopeWeight, signature=$signature, guardTo=$guardTo, touid=$touid, sexString=$sexString, activity=$activity, last_login_time=$last_login_time, token=$token, vip_endtime=$vip_endtime, sum_pay=$sum_pay, otherLevel=$otherLevel, lovers=$lovers, lovers_name=$lovers_name, lovers_avatar=$lovers_avatar, matchmaker_name=$matchmaker_name, lovers_type=$lovers_type, isLive=$isLive, isLiving=$isLiving, liked=$liked, uid=$uid, isLove=$isLove, friend=$friend, is_black=$is_black, is_blacked=$is_blacked, roomid=$roomid, stream=$stream, livetype=$livetype, isInvite=$isInvite, isInvited=$isInvited, guestsAreOnTheWheat=$guestsAreOnTheWheat)"
    }

    constructor(parcel: Parcel) : this() {
        // readValue restores the boxed value, or null, as written by writeValue, and as? Int turns
        // a value of any other type into null rather than throwing.
        avatarStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        birthday = parcel.readString()
        cityNow = parcel.readString()
        education = parcel.readString()
        expiretime = parcel.readValue(Int::class.java.classLoader) as? Int
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        hopeAge = parcel.readString()
        hopeCity = parcel.readString()
        hopeHeight = parcel.readString()
        // Read as Long to match writeValue(id); casting the restored value with as? Int would give
        // null.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        income = parcel.readValue(Int::class.java.classLoader) as? Int
        industry = parcel.readString()
        ismatchmaker = parcel.readValue(Int::class.java.classLoader) as? Int
        isrecommend = parcel.readValue(Int::class.java.classLoader) as? Int
        isvip = parcel.readValue(Int::class.java.classLoader) as? Int
        issuper = parcel.readValue(Int::class.java.classLoader) as? Int
        level = parcel.readValue(Int::class.java.classLoader) as? Int
        latitude = parcel.readString()
        loginType = parcel.readString()
        longitude = parcel.readString()
        online = parcel.readValue(Int::class.java.classLoader) as? Int
        openid = parcel.readString()
        photoAlbum = parcel.readString()
        provinceNow = parcel.readString()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        userLogin = parcel.readString()
        userNicename = parcel.readString()
        userNum = parcel.readString()
        userPass = parcel.readString()
        userStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        verified = parcel.readValue(Int::class.java.classLoader) as? Int
        weight = parcel.readValue(Int::class.java.classLoader) as? Int
        age = parcel.readValue(Int::class.java.classLoader) as? Int
        avatar = parcel.readString()
        cityHome = parcel.readString()
        hopeEducation = parcel.readString()
        hopeIncome = parcel.readString()
        loginip = parcel.readString()
        provinceHome = parcel.readString()
        hopeWeight = parcel.readString()
        signature = parcel.readString()
        touid = parcel.readValue(Int::class.java.classLoader) as? Int
        sexString = parcel.readString()
        activity = parcel.readValue(Int::class.java.classLoader) as? Int
        last_login_time = parcel.readString()
        token = parcel.readString()
        vip_endtime = parcel.readString()
        sum_pay = parcel.readString()
        otherLevel = parcel.readValue(Int::class.java.classLoader) as? Int
        lovers = parcel.readValue(Int::class.java.classLoader) as? Int
        lovers_name = parcel.readString()
        lovers_avatar = parcel.readString()
        matchmaker_name = parcel.readString()
        lovers_type = parcel.readString()
        isLive = parcel.readValue(Int::class.java.classLoader) as? Int
        isLiving = parcel.readValue(Int::class.java.classLoader) as? Int
        liked = parcel.readValue(Int::class.java.classLoader) as? Int
        uid = parcel.readValue(Int::class.java.classLoader) as? Int
        isLove = parcel.readValue(Int::class.java.classLoader) as? Int
        friend = parcel.readValue(Int::class.java.classLoader) as? Int
        is_black = parcel.readValue(Int::class.java.classLoader) as? Int
        is_blacked = parcel.readValue(Int::class.java.classLoader) as? Int
        roomid = parcel.readString()
        stream = parcel.readString()
        livetype = parcel.readValue(Int::class.java.classLoader) as? Int
        // Each Boolean travels as one byte, 1 for true and 0 for false, matching the writeByte
        // calls.
        isInvite = parcel.readByte() != 0.toByte()
        isInvited = parcel.readByte() != 0.toByte()
        guestsAreOnTheWheat = parcel.readByte() != 0.toByte()
        // Read last because writeToParcel writes it last; a null list is written by Gson as
        // "null", which parses back to null.
        guardTo = GsonUtils.gson.fromJson(parcel.readString(), object : TypeToken<List<GuardToInfo>>() {}.type)
    }

    /**
     * Writes nullable numbers with writeValue so null survives the trip, and strings with
     * writeString, which also accepts null. The order here is the contract the Parcel constructor
     * depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(avatarStatus)
        parcel.writeString(birthday)
        parcel.writeString(cityNow)
        parcel.writeString(education)
        parcel.writeValue(expiretime)
        parcel.writeValue(height)
        parcel.writeString(hopeAge)
        parcel.writeString(hopeCity)
        parcel.writeString(hopeHeight)
        parcel.writeValue(id)
        parcel.writeValue(income)
        parcel.writeString(industry)
        parcel.writeValue(ismatchmaker)
        parcel.writeValue(isrecommend)
        parcel.writeValue(isvip)
        parcel.writeValue(issuper)
        parcel.writeValue(level)
        parcel.writeString(latitude)
        parcel.writeString(loginType)
        parcel.writeString(longitude)
        parcel.writeValue(online)
        parcel.writeString(openid)
        parcel.writeString(photoAlbum)
        parcel.writeString(provinceNow)
        parcel.writeValue(sex)
        parcel.writeString(userLogin)
        parcel.writeString(userNicename)
        parcel.writeString(userNum)
        parcel.writeString(userPass)
        parcel.writeValue(userStatus)
        parcel.writeValue(verified)
        parcel.writeValue(weight)
        parcel.writeValue(age)
        parcel.writeString(avatar)
        parcel.writeString(cityHome)
        parcel.writeString(hopeEducation)
        parcel.writeString(hopeIncome)
        parcel.writeString(loginip)
        parcel.writeString(provinceHome)
        parcel.writeString(hopeWeight)
        parcel.writeString(signature)
        parcel.writeValue(touid)
        parcel.writeString(sexString)
        parcel.writeValue(activity)
        parcel.writeString(last_login_time)
        parcel.writeString(token)
        parcel.writeString(vip_endtime)
        parcel.writeString(sum_pay)
        parcel.writeValue(otherLevel)
        parcel.writeValue(lovers)
        parcel.writeString(lovers_name)
        parcel.writeString(lovers_avatar)
        parcel.writeString(matchmaker_name)
        parcel.writeString(lovers_type)
        parcel.writeValue(isLive)
        parcel.writeValue(isLiving)
        parcel.writeValue(liked)
        parcel.writeValue(uid)
        parcel.writeValue(isLove)
        parcel.writeValue(friend)
        parcel.writeValue(is_black)
        parcel.writeValue(is_blacked)
        parcel.writeString(roomid)
        parcel.writeString(stream)
        parcel.writeValue(livetype)
        parcel.writeByte(if (isInvite) 1 else 0)
        parcel.writeByte(if (isInvited) 1 else 0)
        parcel.writeByte(if (guestsAreOnTheWheat) 1 else 0)
        // Encodes the nested list as JSON because GuardToInfo implements neither Parcelable nor
        // Serializable.
        parcel.writeString(GsonUtils.gson.toJson(guardTo))
    }

    /**
     * Returns 0 because nothing written contains a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion is exposed as the static CREATOR field that Android looks up
     * when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoData> {
        override fun createFromParcel(parcel: Parcel): UserInfoData {
            return UserInfoData(parcel)
        }

        /**
         * Returns a typed array of nulls for the framework to fill when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<UserInfoData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Plain holder filled by Gson from the guard_to JSON array. It has no bindable or parcel
     * support of its own and crosses parcels only inside the JSON string.
     */
    class GuardToInfo {
        var touid: Int? = 0
        var sex: Int? = 2
        var endtime: String? = ""
        var user_nicename: String? = ""
        var avatar: String? = ""
        var age: Int? = 18
    }

}
