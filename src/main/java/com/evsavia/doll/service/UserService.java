package com.evsavia.doll.service;

import com.evsavia.doll.response.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 用户
 */
public interface UserService {
    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("user/wx_oauth_login")
    Observable<Response> wechatLogin(@Field("signature") String signature);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Response> login(@Field("signature") String signature);

    /**
     * 用户信息
     */
    @FormUrlEncoded
    @POST("member/info")
    Observable<Response> getMemberInfo(@Field("signature") String signature);


    /**
     * 娃娃列表
     */
    @FormUrlEncoded
    @POST("member/award_record")
    Observable<Response> getMyDollsList(@Field("signature") String signature);


    /**
     * 娃娃兑换;兑换充值币
     */
    @FormUrlEncoded
    @POST("doll/exchange")
    Observable<Response> getExchange(@Field("signature") String signature);

    /**
     * 修改头像
     */
    @Multipart
    @POST("member/edit")
    Observable<Response> uploadHeader(@Part("signature") RequestBody signature,@Part MultipartBody.Part file);

    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("member/edit")
    Observable<Response> editNickname(@Field("signature") String signature);

    /**
     * 提交意见反馈
     */
    @Multipart
    @POST("feedback/add")
    Observable<Response> getFeedback(@PartMap Map<String,RequestBody> body,@Part("signature") RequestBody signature);

    /**
     * 娃娃兑换积分
     */
    @FormUrlEncoded
    @POST("doll/exchange_integral")
    Observable<Response> getExchangeIntegral(@Field("signature") String signature);

    /**
     * 充值记录
     */
    @FormUrlEncoded
    @POST("member/recharge_record")
    Observable<Response> getPayRecord(@Field("signature") String signature);

    /**
     * 游戏记录
     */
    @FormUrlEncoded
    @POST("doll/record")
    Observable<Response> getGameRecord(@Field("signature") String signature);

    /**
     * 娃娃预约
     */
    @FormUrlEncoded
    @POST("game/reservation")
    Observable<Response> getReservation(@Field("signature") String signature);

    /**
     * 开始游戏
     */
    @FormUrlEncoded
    @POST("game/start")
    Observable<Response> getStartGame(@Field("signature") String signature);

    /**
     * 继续游戏
     */
    @FormUrlEncoded
    @POST("game/continue_game")
    Observable<Response> getContinueGame(@Field("signature") String signature);

    /**
     * 申请发货
     */
    @FormUrlEncoded
    @POST("doll/apply_ship")
    Observable<Response> getApplyShip(@Field("signature") String signature);

    /**
     * 晒物图的发表
     */
    @Multipart
    @POST("show/add")
    Observable<Response> getShow(@Part("signature") RequestBody signature, @Part List<MultipartBody.Part> file);

    /**
     * 退出游戏
     */
    @FormUrlEncoded
    @POST("game/quit")
    Observable<Response> getQuitGame(@Field("signature") String signature);


    /**
     * 加倍
     */
    @FormUrlEncoded
    @POST("game/double")
    Observable<Response> getDouble(@Field("signature") String signature);

    /**
     * 跟进
     */
    @FormUrlEncoded
    @POST("game/follow")
    Observable<Response> getFollow(@Field("signature") String signature);

    /**
     * 晒物图记录
     */
    @FormUrlEncoded
    @POST("show/user_record")
    Observable<Response> getShowRecord(@Field("signature") String signature);

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("user/bind_master")
    Observable<Response> getBindMaster(@Field("signature") String signature);

    /**
     * 配送费配置
     */
    @FormUrlEncoded
    @POST("doll/ship")
    Observable<Response> getDefaultAddress(@Field("signature") String signature);

    /**
     * 地址列表
     */
    @FormUrlEncoded
    @POST("address/lists")
    Observable<Response> getAddress(@Field("signature") String signature);

    /**
     * 新增地址
     */
    @FormUrlEncoded
    @POST("address/add")
    Observable<Response> upNewAddress(@Field("signature") String signature);

    /**
     * 修改地址
     */
    @FormUrlEncoded
    @POST("address/add")
    Observable<Response> upAlterAddress(@Field("signature") String signature);

    /**
     * 删除收货地址
     */
    @FormUrlEncoded
    @POST("address/delete")
    Observable<Response> getDeleteAddress(@Field("signature") String signature);

    /**
     * 确认预约
     */
    @FormUrlEncoded
    @POST("game/confirm_reservation")
    Observable<Response> getConfirmReservation(@Field("signature") String signature);


    /**
     * 图片上传
     */
    @Multipart
    @POST("upload/index")
    Observable<Response> uploadIndex(@Part("signature") RequestBody signature,@Part MultipartBody.Part file);

    /**
     * 验证码
     */
    @FormUrlEncoded
    @POST("user/code")
    Observable<Response> getCode(@Field("signature") String signature);

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<Response> register(@Field("signature") String signature);

    /**
     * 充值套餐
     */
    @FormUrlEncoded
    @POST("config/recharge")
    Observable<Response> getRecharge(@Field("signature") String signature);


    /**
     * 创建充值订单
     */
    @FormUrlEncoded
    @POST("recharge/create")
    Observable<Response> getRechargeCreate(@Field("signature") String signature);

    /**
     * 充值套餐
     */
    @FormUrlEncoded
    @POST("config/recharge_new")
    Observable<Response> getNewRecharge(@Field("signature") String signature);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("signin/execute")
    Observable<Response> getSignInCheck(@Field("signature") String signature);

    /**
     * 获取信息列表
     */
    @FormUrlEncoded
    @POST("message/message_lists")
    Observable<Response> getMessageShip(@Field("signature") String signature);


    /**
     * 获取最新消息
     */
    @FormUrlEncoded
    @POST("message/new_message")
    Observable<Response> getNewMessage(@Field("signature") String signature);

    /**
     *获取信息为已读
     */
    @FormUrlEncoded
    @POST("message/read_msg")
    Observable<Response> getReadMessage(@Field("signature") String signature);

    /**
     * 我的娃娃
     */
    @FormUrlEncoded
    @POST("doll/award_record")
    Observable<Response> getMyDollList(@Field("signature") String signature);

    /**
     * 其它人的娃娃
     */
    @FormUrlEncoded
    @POST("doll/other_award_record")
    Observable<Response> getOtherDollList(@Field("signature") String signature);

    /**
     * 获取附加信息基础信息配置
     */
    @FormUrlEncoded
    @POST("config/get_replace_info")
    Observable<Response> getReplaceInfo(@Field("signature") String signature);

    /**
     * 获取分享的配置
     */
    @FormUrlEncoded
    @POST("config/get_share_info")
    Observable<Response> getShareInfo(@Field("signature") String signature);

    /**
     * 房间详情：娃娃、机器、当前玩家
     */
    @FormUrlEncoded
    @POST("doll/details")
    Observable<Response> getDollDetails(@Field("signature") String signature);
}
