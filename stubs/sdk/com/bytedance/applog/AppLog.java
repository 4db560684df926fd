/*
 * Stand-in for the Bytedance (Douyin/Ocean Engine) AppLog SDK, which is not on Maven Central.
 * Only the members the Douyin plug-in calls. Each call is logged under tag "AppLog" and kept in
 * events (shared with GameReportHelper), so a run or a test can see what was reported.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppLog {
    public static final String TAG = "AppLog";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    static void record(String event) {
        events.add(event);
        Log.i(TAG, event);
    }

    public static void init(Context context, InitConfig config) {
        record("init " + config);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        record("setHeaderInfo " + header);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }
}
