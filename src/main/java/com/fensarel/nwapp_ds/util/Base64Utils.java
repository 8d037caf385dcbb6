package com.fensarel.nwapp_ds.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of texts.
 */
public class Base64Utils {

    /**
     * The Base64 of the text's UTF-8 bytes, on one line.
     */
    public static String getBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
