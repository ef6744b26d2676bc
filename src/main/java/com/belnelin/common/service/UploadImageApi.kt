/*
 * Retrofit endpoints that return RxJava Observables: one posts a single multipart file part, and
 * the other posts a map as URL-encoded form fields to change user info.
 */
package com.belnelin.common.service

import com.belnelin.coremodel.datamodel.http.entities.CommonResultStatusEntity
import com.belnelin.coremodel.datamodel.http.entities.UploadFileResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadImageApi {

    @Multipart
    @POST("uiface/UploadImgServlet")
    fun uploadImage(@Part body: MultipartBody.Part): Observable<UploadFileResult>

    @FormUrlEncoded
    @POST("appApi?service=User.UserInfoMod")
    fun modifyUserInfo(@FieldMap params: HashMap<String, Any>): Observable<CommonResultStatusEntity>
}
