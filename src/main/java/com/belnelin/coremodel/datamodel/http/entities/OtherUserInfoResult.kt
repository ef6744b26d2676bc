/*
 * Pairs two nullable lists that Gson fills from the otherInfo and guardRank keys.
 */
package com.belnelin.coremodel.datamodel.http.entities

import com.google.gson.annotations.SerializedName

data class OtherUserInfoResult(
    @SerializedName("otherInfo")
    var otherInfo : List<UserInfoData>?,
    @SerializedName("guardRank")
    var guardRank : List<GuardRankItem>?
)
