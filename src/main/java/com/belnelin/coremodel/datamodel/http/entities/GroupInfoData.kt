/*
 * Holds one group chat room's settings and the current user's status in it, filled by Gson from
 * JSON and passed between Android components as a Parcelable. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so the two lists must change together. Nullable
 * numbers go through writeValue and readValue so a null survives the round trip, while banned,
 * muted and block travel as plain ints. The chat room address is computed from name on each read
 * rather than stored.
 */
package com.belnelin.coremodel.datamodel.http.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The no-arg constructor lets Gson build the object, so JSON keys that are absent keep the
 * defaults below.
 */
class GroupInfoData() : Parcelable {
    var allowpm: Int? = 0
    var canChangeNick: Int? = 0
    var canChangeSubject: Int? = 0
    var canDiscoverJID: Int? = 0
    var canInvite: Int? = 0
    var canRegister: Int? = 0
    var creationDate: String? = ""
    var description: String? = ""
    var emptyDate: String? = ""
    var lockedDate: String? = ""
    var logEnabled: Int? = 0
    var maxUsers: Int? = 0
    var membersOnly: Int? = 0
    var moderated: Int? = 0
    var modificationDate: String? = ""
    var name: String? = ""
    var naturalName: String? = ""
    var publicRoom: Int? = 0
    var rolesToBroadcast: Int? = 0
    /**
     * JSON key id maps to roomID; fields without an annotation use their own property name as the
     * key.
     */
    @SerializedName("id")
    var roomID: Int? = 0
    var serviceID: Int? = 0
    var subject: String? = ""
    var useReservedNick: Int? = 0
    @SerializedName("group_photo")
    var groupPhoto: String? = ""
    @SerializedName("num")
    var groupTotalNum: Int? = 0
    @SerializedName("girl_num")
    var girlNum: Int? = 0
    @SerializedName("is_join_group")
    var isJoined: Int? = 0// 是否已加入: 1-是, 0-否
    var join_group_price: Double? = 0.0// 加入费用
    /**
     * 由群名拼接会议室域名得出, 不使用设置的值
     */
    var chatRoomJid: String = ""
        get() = name + "@conference.203.0.113.10"
    var banned: Int = 0 //用户被禁言状态, 0为未禁言, 否则为禁言
    var muted: Int = 0 //直播间是否全员禁言状态, 0为未禁言, 否则为禁言

    var block: Int = 0 // 是否在黑名单中 0-否  1-是

    /**
     * Reads each slot in writeToParcel's order; a value of an unexpected type becomes null through
     * as?, and readString can also return null.
     */
    constructor(parcel: Parcel) : this() {
        allowpm = parcel.readValue(Int::class.java.classLoader) as? Int
        canChangeNick = parcel.readValue(Int::class.java.classLoader) as? Int
        canChangeSubject = parcel.readValue(Int::class.java.classLoader) as? Int
        canDiscoverJID = parcel.readValue(Int::class.java.classLoader) as? Int
        canInvite = parcel.readValue(Int::class.java.classLoader) as? Int
        canRegister = parcel.readValue(Int::class.java.classLoader) as? Int
        creationDate = parcel.readString()
        description = parcel.readString()
        emptyDate = parcel.readString()
        lockedDate = parcel.readString()
        logEnabled = parcel.readValue(Int::class.java.classLoader) as? Int
        maxUsers = parcel.readValue(Int::class.java.classLoader) as? Int
        membersOnly = parcel.readValue(Int::class.java.classLoader) as? Int
        moderated = parcel.readValue(Int::class.java.classLoader) as? Int
        modificationDate = parcel.readString()
        name = parcel.readString()
        naturalName = parcel.readString()
        publicRoom = parcel.readValue(Int::class.java.classLoader) as? Int
        rolesToBroadcast = parcel.readValue(Int::class.java.classLoader) as? Int
        roomID = parcel.readValue(Int::class.java.classLoader) as? Int
        serviceID = parcel.readValue(Int::class.java.classLoader) as? Int
        subject = parcel.readString()
        useReservedNick = parcel.readValue(Int::class.java.classLoader) as? Int
        groupPhoto = parcel.readString()
        groupTotalNum = parcel.readValue(Int::class.java.classLoader) as? Int
        girlNum = parcel.readValue(Int::class.java.classLoader) as? Int
        isJoined = parcel.readValue(Int::class.java.classLoader) as? Int
        join_group_price = parcel.readValue(Double::class.java.classLoader) as? Double
        // These three are non-null ints, so they are read with readInt to match writeInt below.
        banned = parcel.readInt()
        muted = parcel.readInt()
        block = parcel.readInt()
    }

    /**
     * Lists every field except block.
     */
    override fun toString(): String {
        return "GroupInfoData(allowpm=$allowpm, canChangeNick=$canChangeNick, canChangeSubject=$canChangeSubject, canDiscoverJID=$canDiscoverJID, canInvite=$canInvite, canRegister=$canRegister, creationDate=$creationDate, description=$description, emptyDate=$emptyDate, lockedDate=$lockedDate, logEnabled=$logEnabled, maxUsers=$maxUsers, membersOnly=$membersOnly, moderated=$moderated, modificationDate=$modificationDate, name=$name, naturalName=$naturalName, publicRoom=$publicRoom, rolesToBroadcast=$rolesToBroadcast, roomID=$roomID, serviceID=$serviceID, subject=$subject, useReservedNick=$useReservedNick, groupPhoto=$groupPhoto, groupTotalNum=$groupTotalNum, girlNum=$girlNum, isJoined=$isJoined, join_group_price=$join_group_price, banned=$banned, muted=$muted)"
    }

    /**
     * Order is the wire format: a new field must go at the same position here and in the parcel
     * constructor, or every later field is read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(allowpm)
        parcel.writeValue(canChangeNick)
        parcel.writeValue(canChangeSubject)
        parcel.writeValue(canDiscoverJID)
        parcel.writeValue(canInvite)
        parcel.writeValue(canRegister)
        parcel.writeString(creationDate)
        parcel.writeString(description)
        parcel.writeString(emptyDate)
        parcel.writeString(lockedDate)
        parcel.writeValue(logEnabled)
        parcel.writeValue(maxUsers)
        parcel.writeValue(membersOnly)
        parcel.writeValue(moderated)
        parcel.writeString(modificationDate)
        parcel.writeString(name)
        parcel.writeString(naturalName)
        parcel.writeValue(publicRoom)
        parcel.writeValue(rolesToBroadcast)
        parcel.writeValue(roomID)
        parcel.writeValue(serviceID)
        parcel.writeString(subject)
        parcel.writeValue(useReservedNick)
        parcel.writeString(groupPhoto)
        parcel.writeValue(groupTotalNum)
        parcel.writeValue(girlNum)
        parcel.writeValue(isJoined)
        parcel.writeValue(join_group_price)
        parcel.writeInt(banned)
        parcel.writeInt(muted)
        parcel.writeInt(block)
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field with that name to rebuild the object
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GroupInfoData> {
        override fun createFromParcel(parcel: Parcel): GroupInfoData {
            return GroupInfoData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<GroupInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
