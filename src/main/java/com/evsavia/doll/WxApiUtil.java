/*
 * Lazy singleton that owns one WeChat API object, created and registered under APP_ID on first
 * use.
 */
package com.evsavia.doll;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信api单例，首次使用时创建并注册
 */
public class WxApiUtil {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WxApiUtil instance;
    private IWXAPI wxapi;

    private WxApiUtil() {
        wxapi = WXAPIFactory.createWXAPI(DollApplication.context, APP_ID, true);
        wxapi.registerApp(APP_ID);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the first call needs
     * DollApplication.context already set.
     */
    public static synchronized WxApiUtil getInstance() {
        if (instance == null) {
            instance = new WxApiUtil();
        }
        return instance;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }
}
