/*
 * Encoding and signing helpers for server traffic. encode and decode are inverses over UTF-8, and
 * socketSign returns a new sorted map carrying timestamp and signature.
 */
package com.evsavia.core;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 与服务器约定的编码与签名
 */
public class KeyUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 表单编码：UTF-8文本的Base64（不换行）
     */
    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * encode的逆过程
     */
    public static String decode(String data) {
        // android.util.Base64 throws IllegalArgumentException for input that is not valid Base64.
        return new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
    }

    /**
     * Socket签名：参数加timestamp（秒），signature为按键排序的 k=v（空值除外）以&连接后的MD5（小写十六进制）
     */
    public static Map<String, String> socketSign(Map<String, String> params) {
        // Copying into a TreeMap sorts keys in String order and leaves the caller's map unchanged;
        // a null key makes this throw.
        TreeMap<String, String> signed = new TreeMap<>(params);
        // Any incoming signature is dropped so it never becomes part of its own signed text.
        signed.remove("signature");
        // Example: {b=2, a=1} with timestamp t signs the text a=1&b=2&timestamp=t.
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            // a null value is not sent (Gson leaves it out), so it is not signed either
            if (entry.getValue() == null)
                continue;
            // The separator goes only between kept entries, so skipped nulls leave no doubled '&'.
            if (text.length() > 0)
                text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        signed.put("signature", md5(text.toString()));
        return signed;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so every byte becomes exactly two lowercase digits, for
                // example 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this wraps a case that is not
            // expected.
            throw new IllegalStateException(e);
        }
    }
}
