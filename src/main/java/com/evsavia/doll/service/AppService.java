package com.evsavia.doll.service;

import com.evsavia.doll.response.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * App配置Service
 */

public interface AppService  {

    /**
     * 基础参数配置
     */
    @FormUrlEncoded
    @POST("config/base")
    Observable<Response> config(@Field("signature") String signature);
}
