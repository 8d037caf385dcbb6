/*
 * Formats numbers as text without a trailing ".0" or ".00", and reads a whole InputStream into one
 * String. Each method is independent and keeps no state.
 */
package com.fensarel.nwapp_ds.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具类
 */
public class StringNewUtil {
    /**
     * 去除二义性 27.0
     */
    public static String deleteZero(Float origin) {
        // Concatenation turns a null Float into "null", which is returned unchanged. For example,
        // 27.0f becomes "27.0" and then "27", while 27.5f stays "27.5".
        String value = origin + "";
        if (value.endsWith(".0")) {
            return value.substring(0, value.indexOf(".0"));

        }
        return value;
    }

    /**
     * 去除二义性 28.0
     */
    public static String deleteZero(double origin) {
        String value = origin + "";
        if (value.endsWith(".0")) {
            return value.substring(0, value.indexOf(".0"));
        }
        return value;
    }

    public static String deleteZero(String origin) {
        if(TextUtils.isEmpty(origin)){
            return "";
        }
        // "3.00" does not end with ".0", so the second test is what trims it to "3".
        if (origin.endsWith(".0")
        ||origin.endsWith(".00")) {
            return origin.substring(0, origin.indexOf(".0"));
        }
        return origin;
    }

    /**
     * 将InputStream流转成字符串
     */
    public static String ConvertStream2Json(InputStream is) {
        ByteArrayOutputStream bout =new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Reads 1024-byte chunks until read returns -1. The stream is not closed here, and the
            // bytes are decoded with the platform default charset.
            while ((len = is.read(buffer, 0, 1024)) != -1) {
                bout.write(buffer, 0, len);

            }
            return new String(bout.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
