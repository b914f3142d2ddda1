package com.evsavia.doll.utils;

import android.app.Activity;

import com.evsavia.doll.WxApiUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信网页分享：WEIXIN 好友，WEIXIN_CIRCLE 朋友圈
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String desc, String imageUrl, SHARE_MEDIA platform) {
        IWXAPI wxapi = WxApiUtil.getInstance().getWxapi();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
    }
}
