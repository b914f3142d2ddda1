/*
 * Retrofit declarations for WeChat's two OAuth GET calls. Each has a full URL and returns an
 * RxJava Observable. WXEntryActivity chains them: getAccessToken with the auth code first, then
 * getWxUserInfo with the returned token and openid.
 */
package com.evsavia.doll.wxapi;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WxService {
    // 获取access_token
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WxResponse.TokenResponse> getAccessToken(@Query("appid") String appId,
                                                        @Query("secret") String secret,
                                                        @Query("code") String code,
                                                        @Query("grant_type") String grantType);

    // 获取用户信息
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WxResponse.WeChatUserInfoResponse> getWxUserInfo(@Query("access_token") String accessToken,
                                                                @Query("openid") String openid,
                                                                @Query("lang") String lang);


}
