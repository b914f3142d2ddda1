/*
 * Static helpers that read app and device facts from the PackageManager, Settings.Secure and
 * Build. Most return the value directly, but getChannelName also stores what it found in the
 * PublicApp singleton as a side effect.
 */
package com.evsavia.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.evsavia.doll.data.PublicApp;

/**
 * 应用与设备信息
 */
public class AppUtil {

    public static int getAppVersionCode(Context context) {
        try {
            // A lookup of the app's own package failing yields 0, so callers should read 0 as
            // unknown.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        // Unlike getAppVersionCode, this leaves NameNotFoundException to the caller.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * 设备标识：新系统不再给出IMEI，用ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 读取清单中的渠道名（meta-data UMENG_CHANNEL），存入PublicApp
     */
    public static String getChannelName(Application application) {
        // Stays null when metaData is absent, the key is missing or the lookup fails, and that
        // null is still written to PublicApp, replacing any earlier value.
        String channel = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Android parses a purely numeric manifest meta-data value as a number, and
                // getString returns null for a value that is not a String.
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        PublicApp.getInstance().setChannelName(channel);
        return channel;
    }
}
