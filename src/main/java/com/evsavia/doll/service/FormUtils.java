/*
 * Builds the encoded value that the Retrofit services post as their "signature" field. The
 * caller's parameters and fixed app and device fields go into one map, which is serialized to JSON
 * with Gson and passed to KeyUtils.encode; decodeForm reverses this with KeyUtils.decode.
 */
package com.evsavia.doll.service;

import com.google.gson.Gson;
import com.evsavia.core.KeyUtils;
import com.evsavia.doll.data.PublicApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Form数据加密
 */

public class FormUtils {

    /**
     * Form数据加密；封装public数据
     */
    public static String  encodeForm(Map<String, ? super String> form){
        // A null form becomes an empty map, so only the common fields are sent; a non-null form is
        // itself filled in.
        if(form==null)
            form = new HashMap<>();

        PublicApp app = PublicApp.getInstance();

        int systemVersion = app.getSystemVersion();
        String appName = app.getAppName();
        String appVersion = app.getVersionName();
        String deviceName = app.getDeviceName();
        String deviceId = app.getDeviceId();

        // These puts overwrite any caller entry with the same key.
        form.put("system","android");
        form.put("system_version",systemVersion+"");
        form.put("app_name",appName);
        form.put("app_version",appVersion);
        form.put("channel","quanminzhuawawa1");
        form.put("device_name",deviceName);
        form.put("device_id",deviceId);
        form.put("platform","android");
        // Whole seconds, e.g. 12345678 ms becomes "12345".
        form.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        Gson gson = new Gson();
        String json = gson.toJson(form).toString();

        String encodeStr = KeyUtils.encode(json);

        return encodeStr;
    }

    /**
     * Form数据解码
     */
    public static String decodeForm(String encodeForm){
        return KeyUtils.decode(encodeForm);
    }
}
