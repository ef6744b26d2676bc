/*
 * Subtype of UserInfoData with no body, adding Serializable and Parcelable.
 */
package com.belnelin.coremodel.datamodel.http.entities

import android.os.Parcelable
import java.io.Serializable

class OtherUserInfoData : UserInfoData(), Serializable, Parcelable {

}
