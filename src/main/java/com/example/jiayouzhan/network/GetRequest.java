/*
 * Retrofit service for a plain GET to any full URL, returning the raw body.
 */
package com.example.jiayouzhan.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetRequest {
    @GET
    Call<ResponseBody> getUrl(@Url String url);
}
