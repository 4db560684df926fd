/*
 * Appends name, separator and deviceNo to the builder in that order and returns the same builder.
 */
package com.caltero.sdk.abcd;

public class StringAppendHelper {

    public static StringBuilder appendJoined(StringBuilder builder, String name, char sep, String deviceNo) {
        builder.append(name).append(sep).append(deviceNo);
        return builder;
    }
}
