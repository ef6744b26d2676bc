/*
 * Retrofit service for calls to URLs the caller supplies. It declares a multipart POST whose parts
 * come from a map of request bodies, and a streamed GET that returns the raw download body.
 */
package com.example.jiayouzhan.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileRequest {
    /**
     * 上传文件
     */
    @Multipart
    @POST
    Call<ResponseBody> postFile(@Url String url, @PartMap Map<String, RequestBody> maps);

    /**
     * 下载文件服务
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
