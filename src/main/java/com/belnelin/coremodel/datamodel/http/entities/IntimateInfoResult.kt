/*
 * Holds an intimacy response: the overall score from score_all plus a list of user entries, both
 * nullable.
 */
package com.belnelin.coremodel.datamodel.http.entities

import com.google.gson.annotations.SerializedName

data class IntimateInfoResult(
        @SerializedName("score_all") var scoreAll: Double?,
        @SerializedName("userlist") var userlist: List<IntimateListEntity>?
)
