package com.caltero.sdk.abcd;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The servers' wire encoding: URL-safe Base64 of the UTF-8 text, without padding or line
 * breaks, so that an encoded value can stand as a URL path segment. Uses Android's own
 * android.util.Base64, as java.util.Base64 is only there from API 26 (minSdkVersion is 21).
 */
public class CryptoUtil {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static void init() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.decode(text.trim(), FLAGS), StandardCharsets.UTF_8);
    }
}
