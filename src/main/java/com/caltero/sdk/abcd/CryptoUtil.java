package com.caltero.sdk.abcd;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The servers' wire encoding: URL-safe Base64 of the UTF-8 text, without padding or line
 * breaks, so that an encoded value can stand as a URL path segment.
 */
public class CryptoUtil {

    public static void init() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }
}
