/*
 * Keeps app and device details in one process-wide instance created when the class loads. Each
 * setter stores the value in its field and also writes it to SharedPreferencesUtil under a key
 * equal to the field name, except channelName, which lives only in memory. Each getter returns the
 * field, but while it is still empty (strings) or 0 (ints) it first reloads it from that stored
 * key, so values set in an earlier run come back after a restart.
 */
package com.evsavia.doll.data;

import android.text.TextUtils;

import com.evsavia.common.utils.SharedPreferencesUtil;

public class PublicApp {

    /**
     * Built eagerly at class load; getInstance and getOurInstance both return this one object.
     */
    private static final PublicApp ourInstance = new PublicApp();
    //操作系统类型
    private static final String OSType = "Android";
    //版本名称  如 1.0.0
    private String versionName;
    // 版本 如：1
    private int versionCode;
    //app名称
    private String appName;
    //系统版本号
    private int systemVersion;
    //安卓平台
    private String platform;
    //渠道
    private String channelName;
    //设备唯一标识
    private String deviceId;
    //设备名称
    private String deviceName;

    public static PublicApp getInstance() {
        return ourInstance;
    }

    private PublicApp() {
    }

    public String getVersionName() {
        // The reload happens on every call while the field stays null or empty, so a missing key
        // costs a preference read each time.
        if (TextUtils.isEmpty(versionName))
            versionName = SharedPreferencesUtil.getString("versionName");
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        SharedPreferencesUtil.put("versionName", versionName);
    }

    public String getChannelName() {
        // Not persisted, so it is null in a new process until setChannelName runs again.
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        SharedPreferencesUtil.put("versionCode", versionCode);
    }

    public void setAppName(String appName) {
        this.appName = appName;
        SharedPreferencesUtil.put("appName", appName);
    }

    public void setSystemVersion(int systemVersion) {
        this.systemVersion = systemVersion;
        SharedPreferencesUtil.put("systemVersion", systemVersion);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
        SharedPreferencesUtil.put("platform", platform);
    }

    public static PublicApp getOurInstance() {
        return ourInstance;
    }

    public int getVersionCode() {
        // A real value of 0 cannot be told apart from unset, so such a value is re-read on each
        // call.
        if (versionCode == 0)
            versionCode = SharedPreferencesUtil.getInt("versionCode");
        return versionCode;
    }


    public String getAppName() {
        if (TextUtils.isEmpty(appName))
            appName = SharedPreferencesUtil.getString("appName");
        return appName;
    }

    public int getSystemVersion() {
        if (systemVersion == 0)
            systemVersion = SharedPreferencesUtil.getInt("systemVersion");
        return systemVersion;
    }

    public String getPlatform() {
        if (TextUtils.isEmpty(platform))
            platform = SharedPreferencesUtil.getString("platform");
        return platform;
    }

    public String getOSType() {
        // Fixed constant; it has no setter and is never stored.
        return OSType;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId))
            deviceId = SharedPreferencesUtil.getString("deviceId");
        return deviceId;
    }

    public String getDeviceName() {
        if (TextUtils.isEmpty(deviceName))
            deviceName = SharedPreferencesUtil.getString("deviceName");
        return deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        SharedPreferencesUtil.put("deviceId", deviceId);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        SharedPreferencesUtil.put("deviceName", deviceName);
    }
}
