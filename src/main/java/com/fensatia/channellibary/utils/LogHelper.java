/*
 * Thin wrapper over android.util.Log at info and error levels, with BZ-SDK as the default tag.
 * LOG_ENABLED is a compile-time constant that gates every call.
 */
package com.fensatia.channellibary.utils;

import android.util.Log;

public class LogHelper {

    public static final boolean LOG_ENABLED = true;
    public final static String TAG = "BZ-SDK";

    public static void i(String debugData) {
        if (LOG_ENABLED) {
            Log.i(TAG, debugData);
        }
    }

    public static void i(String debugTag, String debugData) {
        if (LOG_ENABLED) {
            Log.i(debugTag, debugData);
        }
    }


    public static void e(String debugData) {
        if (LOG_ENABLED) {
            // Error messages get a " :" prefix, while info messages are passed unchanged.
            Log.e(TAG, " :" + debugData);
        }
    }

    public static void e(String debugTag, String debugData) {
        if (LOG_ENABLED) {
            Log.e(debugTag, " :" + debugData);
        }
    }

}
