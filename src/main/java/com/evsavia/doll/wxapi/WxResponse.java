/*
 * Gson models for WeChat's two OAuth replies: TokenResponse for the code-for-token exchange and
 * WeChatUserInfoResponse for the profile lookup. @SerializedName maps the JSON keys onto the field
 * names. The fields are package-private, so WXEntryActivity in the same package reads them
 * directly.
 */
package com.evsavia.doll.wxapi;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class WxResponse {
    // 换取access_token
    public class TokenResponse {
        /**
         * The token and openid are passed on to the userinfo request; expires_in, refresh_token
         * and openid also go into the login form.
         */
        @SerializedName("access_token")
        String accessToken;
        @SerializedName("expires_in")
        int expiresIn;
        @SerializedName("refresh_token")
        String refreshToken;
        @SerializedName("openid")
        String openid;
        @SerializedName("scope")
        String scope;

        @Override
        public String toString() {
            return "TokenResponse{" +
                    "accessToken='" + accessToken + '\'' +
                    ", expiresIn=" + expiresIn +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", openid='" + openid + '\'' +
                    ", scope='" + scope + '\'' +
                    '}';
        }
    }

    /**
     * 微信个人信息
     */
    public class WeChatUserInfoResponse {

        @SerializedName("openid")
        String openid;
        @SerializedName("nickname")
        String nickname;
        /**
         * Sex is parsed as an int and sent to the login endpoint as-is.
         */
        @SerializedName("sex")
        int sex;
        @SerializedName("province")
        String province;
        @SerializedName("city")
        String city;
        @SerializedName("country")
        String country;
        /**
         * headimgurl is sent to the login endpoint under the key "avatar".
         */
        @SerializedName("headimgurl")
        String headImgurl;
        /**
         * JSON array of strings, printed with Arrays.toString in toString.
         */
        @SerializedName("privilege")
        String[] privilege;
        /**
         * unionid is sent to the login endpoint with the profile fields.
         */
        @SerializedName("unionid")
        String unionid;

        @Override
        public String toString() {
            // WXEntryActivity logs this text before building the login form.
            return "WeChatUserInfoResponse{" +
                    "openid='" + openid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", sex=" + sex +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", country='" + country + '\'' +
                    ", headImgurl='" + headImgurl + '\'' +
                    ", privilege=" + Arrays.toString(privilege) +
                    ", unionid='" + unionid + '\'' +
                    '}';
        }
    }
}
