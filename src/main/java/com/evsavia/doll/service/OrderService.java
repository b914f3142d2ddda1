package com.evsavia.doll.service;

import com.evsavia.doll.response.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单服务
 */

public interface OrderService {

    /*
    获取配送信息
     */
    @FormUrlEncoded
    @POST("doll/ship")
    Observable<Response> getShipDetail(@Field("signature") String signature);
}
