/*
 * Formats a seconds timestamp string in the device's default zone and locale.
 */
package com.evsavia.doll.utils;

import java.text.SimpleDateFormat;

/**
 * 时间戳（秒）格式化
 */
public class DateUtils {

    public static String formatDateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateMinute(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String seconds, String pattern) {
        // Example: "60" becomes 60000 ms; a null or non-numeric string throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern).format(Long.parseLong(seconds) * 1000L);
    }
}
