/*
 * One guard ranking entry, a total and an avatar, mapped from JSON keys of the same names.
 */
package com.belnelin.coremodel.datamodel.http.entities

import com.google.gson.annotations.SerializedName

data class GuardRankItem (
        @SerializedName("total") val total: Int = 0,
        @SerializedName("avatar") val avatar : String = ""
)
