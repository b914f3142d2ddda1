package com.evsavia.doll.service;

import com.evsavia.doll.response.Response;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 娃娃服务
 */

public interface DollService {

    /**
     * 娃娃币明细
     */
    @FormUrlEncoded
    @POST("member/money_record")
    Observable<Response> getDollCoinList(@Field("signature") String signature);

    /**
     * 积分记录
     */
    @FormUrlEncoded
    @POST("member/integral_record")
    Observable<Response> getDollPointsList(@Field("signature") String signature);

    /**
     * 获取最新中奖信息
     */
    @FormUrlEncoded
    @POST("doll/recent_award")
    Observable<Response> getRecentAward(@Field("signature") String signature);

    /**
     * 游戏记录
     */
    @FormUrlEncoded
    @POST("show/doll_record")
    Observable<Response> getDollRecord(@Field("signature") String signature);

    /**
     * 娃娃列表
     */
    @FormUrlEncoded
    @POST("doll/lists")
    Observable<Response> getDollList(@Field("signature") String signature);

    /**
     * 娃娃的订单信息
     */
    @FormUrlEncoded
    @POST("doll/award_details")
    Observable<Response> getDollOrderDetail(@Field("signature") String signature);
}
