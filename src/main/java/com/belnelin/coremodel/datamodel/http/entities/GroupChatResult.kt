/*
 * Gson-mapped result pairing hot groups with joined groups; either list may be null.
 */
package com.belnelin.coremodel.datamodel.http.entities

import com.google.gson.annotations.SerializedName

data class GroupChatResult(
        @SerializedName("hotGroup") var hotGroup: List<HotGroupData>?,
        @SerializedName("joinedGroup") var joinedGroup: List<JoinedGroupData>?)
