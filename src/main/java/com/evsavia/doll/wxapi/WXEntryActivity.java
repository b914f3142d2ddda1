/*
 * Receives WeChat SDK callbacks after authorization or sharing. onCreate hands the launching
 * Intent to the shared IWXAPI, which calls back onResp. A successful login response starts a chain
 * on an IO thread: exchange the auth code for a token, fetch the WeChat profile, then send the
 * collected fields as one form to the app's wechatLogin endpoint. Results are handled on the main
 * thread, which saves LoginInfo, posts a LoginWechatEvent on DollBus and finishes. Every other
 * response just finishes the activity.
 */
package com.evsavia.doll.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evsavia.doll.BaseObserver;
import com.evsavia.doll.WxApiUtil;
import com.evsavia.doll.bus.DollBus;
import com.evsavia.doll.bus.LoginWechatEvent;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.Response;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.doll.service.UserService;
import com.evsavia.network.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信授权登录成功回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final int RESULT_LOGIN_FAILED = 3;
    /**
     * Compared with resp.getType() to tell login responses from share responses.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    private IWXAPI wxapi;

    private LoadDialog loadDialog;

    /**
     * Subscription of the running login chain, received through cancelNet; onDestroy disposes it
     * if the activity closes before the chain ends.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxapi = WxApiUtil.getInstance().getWxapi();
        // handleIntent reads the Intent the SDK launched this activity with and dispatches to
        // onReq or onResp on this handler.
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the remaining requests so the observer does not touch the dialog or call
        // finish on a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied or cancelled: log which kind failed, then close.
        if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                Logger.i("分享失败");
            } else {
                Logger.i("登录失败");
            }
            finish();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a login response is cast to SendAuth.Resp to read its code; an OK response of
            // any other type just finishes.
            if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                // The dialog stays up until onSucceed or onFailure dismisses it.
                loadDialog = LoadDialog.showDialog(this);
                loadDialog.show();
                // Shared by both observer callbacks: onSucceed sets loginResult before posting,
                // and onFailure posts it without setting it.
                final LoginWechatEvent event = new LoginWechatEvent();

                //成功获取 code之后，通过微信SDK获得的code用于获取微信的access_token，注意不是你们自己服务端的access_token。
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // Code from the SDK, traded for a token in the first request with grant_type
                // authorization_code.
                final String authCode = authResp.code;
                // Filled across the chain: token fields in the first concatMap and profile fields
                // in the second, then encoded once. concatMap runs the steps in order, so the map
                // is complete before encoding.
                final Map loginParams = new HashMap<>();
                // WxService methods use absolute URLs, which Retrofit uses in place of the base
                // URL of this shared instance.
                final WxService service = RetrofitHelper.getRetrofit().create(WxService.class);
                service
                        .getAccessToken(WxApiUtil.APP_ID, "YOUR_WECHAT_APP_SECRET", authCode, "authorization_code")
                        .concatMap(new Function<WxResponse.TokenResponse, ObservableSource<WxResponse.WeChatUserInfoResponse>>() {
                            @Override
                            public ObservableSource<WxResponse.WeChatUserInfoResponse> apply(WxResponse.TokenResponse tokenResponse) throws Exception {
                                loginParams.put("access_token", tokenResponse.accessToken);
                                loginParams.put("refresh_token", tokenResponse.refreshToken);
                                loginParams.put("openid", tokenResponse.openid);
                                loginParams.put("expires_in", tokenResponse.expiresIn);
                                // The profile request reuses the new token and openid; lang is
                                // sent empty.
                                return service.getWxUserInfo(tokenResponse.accessToken, tokenResponse.openid, "");
                            }
                        })
                        .concatMap(new Function<WxResponse.WeChatUserInfoResponse, ObservableSource<Response>>() {
                            @Override
                            public ObservableSource<Response> apply(WxResponse.WeChatUserInfoResponse weChatUserInfoResponse) throws Exception {
                                loginParams.put("unionid", weChatUserInfoResponse.unionid);
                                loginParams.put("nickname", weChatUserInfoResponse.nickname);
                                loginParams.put("avatar", weChatUserInfoResponse.headImgurl);
                                loginParams.put("sex", weChatUserInfoResponse.sex);
                                // Besides the profile fields, every login sends an empty
                                // registration_id and fixed type and market values.
                                loginParams.put("registration_id", "");
                                loginParams.put("type", "102");
                                loginParams.put("market", "Huawei");
                                Log.e("apply: ", weChatUserInfoResponse.toString());
                                // The whole map becomes the single form argument of wechatLogin.
                                String form = FormUtils.encodeForm(loginParams);
                                return RetrofitHelper.getRetrofit().create(UserService.class).wechatLogin(form);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onSucceed(String result) {
                                if (loadDialog != null && loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // An empty result counts as a failed login, with nothing saved.
                                // Otherwise the JSON is parsed into LoginInfo and stored in
                                // UserModel before loginResult is set true.
                                if (!TextUtils.isEmpty(result)) {
                                    LoginInfo loginInfo = new Gson().fromJson(result, LoginInfo.class);
                                    UserModel.getInstance().saveLoginInfo(loginInfo);
                                    event.loginResult = true;
                                } else {
                                    event.loginResult = false;
                                }
                                // The event is posted before finish so listeners learn the
                                // outcome.
                                DollBus.getInstance().post(event);
                                finish();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                loadDialog.dismiss();
                                DollBus.getInstance().post(event);
                                finish();
                            }

                            @Override
                            public void cancelNet(Disposable disposables) {
                                // Keeps the Disposable that BaseObserver passes in, so onDestroy
                                // can cancel the chain.
                                disposable = disposables;
                            }
                        });
            } else {
                finish();
            }
        } else {
            // Any other error code closes the activity without logging.
            finish();
        }
    }

}
