/*
 * Small string helpers: a check for null or empty, and a decoder that turns Base64 text into a
 * UTF-8 string and returns "" for null or empty input.
 */
package com.privaria.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 解码启动接口返回的 data 字段：服务端以 Base64 编码 UTF-8 的 JSON 文本
     */
    public static String vdecode2(String data) {
        if (isEmpty(data)) {
            return "";
        }
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
