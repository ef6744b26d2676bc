/*
 * Retrofit service that sends a form-encoded POST to a URL the caller supplies, with one form
 * field per map entry, and returns the raw body.
 */
package com.example.jiayouzhan.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PostRequest {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMap(@Url String url, @FieldMap Map<String, String> maps);

}
