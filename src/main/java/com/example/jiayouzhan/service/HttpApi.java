/*
 * Retrofit service with one RxJava GET whose fixed query asks for page 1, two items and the video
 * type, with the result wrapped in a common result entity.
 */
package com.example.jiayouzhan.service;

import com.example.jiayouzhan.entity.VerificationCodeEntity;
import com.belnelin.coremodel.datamodel.http.entities.CommonResultEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HttpApi {



    /**
     * @Title: mobileQuickLogin
     * @Description: 切换视频列表
     */
    @GET("?page=1&count=2&type=video")
    Observable<CommonResultEntity<VerificationCodeEntity>> mobileQuickLogin();


}
