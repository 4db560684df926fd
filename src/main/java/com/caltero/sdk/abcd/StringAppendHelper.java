package com.caltero.sdk.abcd;

public class StringAppendHelper {

    /**
     * Appends name, sep and deviceNo in that order and returns the same builder for chaining.
     */
    public static StringBuilder appendJoined(StringBuilder builder, String name, char sep, String deviceNo) {
        String str = name;
        builder.append(str).append(sep).append(deviceNo);
        return builder;
    }
}
