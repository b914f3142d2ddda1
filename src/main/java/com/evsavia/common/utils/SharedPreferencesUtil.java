/*
 * Static access to one private preferences file, reached through DollApplication.context, so every
 * call needs the application's onCreate to have run.
 */
package com.evsavia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsavia.doll.DollApplication;
import com.google.gson.Gson;

/**
 * SharedPreferences存取；对象以JSON保存，put(key, null)清除该键
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "doll_share_data";

    /**
     * The file is looked up again on each call rather than cached here.
     */
    private static SharedPreferences sp() {
        return DollApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            // Every other type, including Long and Boolean, is stored as a JSON string and must be
            // read back with getObj.
            editor.putString(key, new Gson().toJson(object));
        }
        // apply queues the disk write in the background, while the in-memory value changes at
        // once.
        editor.apply();
    }

    public static Object getObj(String key, Class<?> clazz) {
        String json = sp().getString(key, null);
        // Returns null when the key is absent.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return sp().getInt(key, 0);
    }
}
