package com.fensatia.channellibary.utils;

import com.caltero.sdk.abcd.RomUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Md5Util {

    /**
     * Hex MD5 of the UTF-8 text, lower case unless upperCase; null for null or blank text.
     */
    public static String md5(String text, boolean upperCase) {
        String md5 = RomUtils.md5(text);
        if (md5 != null && upperCase) {
            md5 = md5.toUpperCase(Locale.ENGLISH);
        }
        return md5;
    }

    /**
     * The servers' request signature, the same the SDK side builds: upper-case MD5 of the sorted
     * non-empty params (sign left out) followed by "&key=" and the app key.
     */
    public static String getSign(Map<String, ?> params, String appKey) {
        return md5(RomUtils.buildSignedQuery(params, appKey), true);
    }

    /**
     * "k=v&k=v..." in ascending key order, null values left out, keys and values URI-encoded
     * (UTF-8, space as %20) so the result can stand as a URL query.
     */
    public static String createLinkString(Map<String, ?> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(key)).append('=').append(encode(String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
