/*
 * Retrofit service with one GET on the relative path basil2style that returns the raw body.
 */
package com.example.jiayouzhan.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestServices {
    @GET("basil2style")
    Call<ResponseBody> getString();
}
