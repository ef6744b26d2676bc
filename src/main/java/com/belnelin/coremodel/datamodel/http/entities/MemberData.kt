package com.belnelin.coremodel.datamodel.http.entities

import com.google.gson.annotations.SerializedName

class MemberData {

// <editor-fold desc="成员ID">
    @SerializedName("id")
    var id: Int = 0
		get() = field
        private set
// </editor-fold>



// <editor-fold desc="房间ID">
	var roomID: Int = 0
		get() = field
        private set
// </editor-fold>




// <editor-fold desc="所属">
	val affiliation : String = ""
// </editor-fold>

// <editor-fold desc="用户权限">
    @SerializedName("group_position")
	val groupPosition: String = ""
// </editor-fold>

// <editor-fold desc="JID">
	val jid : String = ""
// </editor-fold>

// <editor-fold desc="用户ID">
    @SerializedName("user_id")
	var userId: Int = 0
        get() = field
		private set
// </editor-fold>

// <editor-fold desc="用户昵称">
    @SerializedName("user_nicename")
	val userNicename: String = ""
// </editor-fold>

// <editor-fold desc="用户头像">
    @SerializedName("avatar")
	private val avatarFile : String = ""
    /**
     * Built on each read from the stored file name; an empty name gives only the prefix.
     */
    val avatar: String
        get() = "http://203.0.113.10:8090/img/" + avatarFile
// </editor-fold>


}
