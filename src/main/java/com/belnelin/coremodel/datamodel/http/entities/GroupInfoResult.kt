/*
 * Wraps a response that holds a list of group info and a list of members, either of which may be
 * null.
 */
package com.belnelin.coremodel.datamodel.http.entities

import com.google.gson.annotations.SerializedName

data class GroupInfoResult(
        @SerializedName("groupInfo") var groupInfo: List<GroupInfoData>?,
        @SerializedName("member") var member: List<MemberData>?
)
