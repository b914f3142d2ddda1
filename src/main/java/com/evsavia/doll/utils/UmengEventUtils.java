package com.evsavia.doll.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟自定义事件统计
 */
public class UmengEventUtils {

    public static void toUmengEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
