/*
 * Stand-in for Baidu's OCPC action SDK (com.baidu.mobads.action), which is not on Maven Central.
 * Only the members the Baidu plug-in calls. Each call is logged under tag "BaiduAction" and kept in
 * events, so a run or a test can see what was reported.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    public static final String TAG = "BaiduAction";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String event) {
        events.add(event);
        Log.i(TAG, event);
    }

    public static void setPrintLog(boolean print) {
        record("setPrintLog " + print);
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        record("init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        record("setActivateInterval " + days);
    }

    public static void setOaid(String oaid) {
        record("setOaid " + oaid);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus " + status);
    }

    public static void logAction(String type) {
        record("logAction " + type);
    }

    public static void logAction(String type, JSONObject params) {
        record("logAction " + type + " " + params);
    }
}
