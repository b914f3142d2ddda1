/*
 * Application subclass that publishes itself and its context through static fields in onCreate,
 * then sets up logging and the WeChat API. It also runs at most one recharge-popup countdown,
 * which reports remaining seconds to a single listener.
 */
package com.evsavia.doll;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;

import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.listener.OnTimeClickListener;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 应用入口
 */
public class DollApplication extends Application {

    /**
     * Null until onCreate runs; SharedPreferencesUtil and WxApiUtil read it.
     */
    public static Context context;
    // 微信支付成功（WXPayEntryActivity置位，读取后清除）
    public static boolean isPaySucceed;

    private static DollApplication instance;

    // 限时充值倒计时
    public CountDownTimer payTimer;
    private OnTimeClickListener timeListener;

    public static DollApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be assigned before the WeChat singleton is built below, because that constructor
        // reads this field.
        context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 注册微信
        WxApiUtil.getInstance();
    }

    public void setTimeListener(OnTimeClickListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * 限时充值弹窗：按popup_second倒计时，每秒报告剩余秒数，结束时报告0
     */
    public void startTime(final RoomSocketMan.PopupBean popupBean) {
        // Any running countdown is cancelled first, so only one timer reports at a time.
        if (payTimer != null)
            payTimer.cancel();
        // The long multiply avoids int overflow; popup_second 30 gives 30000 ms with a tick every
        // 1000 ms.
        payTimer = new CountDownTimer(popupBean.popup_second * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up reports 29400 ms left as 30 s; the listener is read on each tick, so
                // it can be swapped mid-count.
                if (timeListener != null)
                    timeListener.onTimeClick((int) Math.ceil(millisUntilFinished / 1000.0), popupBean);
            }

            @Override
            public void onFinish() {
                // The final 0 is sent here because CountDownTimer's last tick can arrive while
                // time is still left.
                if (timeListener != null)
                    timeListener.onTimeClick(0, popupBean);
            }
        };
        payTimer.start();
    }
}
