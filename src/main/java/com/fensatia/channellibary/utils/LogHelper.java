package com.fensatia.channellibary.utils;

import android.util.Log;

public class LogHelper {

    /**
     * This is a compile-time constant, so setting it to false lets the compiler drop every logging
     * branch.
     */
    public static final boolean logTAG = true;
    public final static String TAG = "BZ-SDK";

    public static void i(String debugData) {
        if (logTAG) {
            Log.i(TAG, debugData);
        }
    }

    public static void i(String debugTag, String debugData) {
        if (logTAG) {
            Log.i(debugTag, debugData);
        }
    }


    public static void e(String debugData) {
        if (logTAG) {
            // Error messages get a " :" prefix; info messages are logged unchanged.
            Log.e(TAG, " :" + debugData);
        }
    }

    public static void e(String debugTag, String debugData) {
        if (logTAG) {
            Log.e(debugTag, " :" + debugData);
        }
    }

}
