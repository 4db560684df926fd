/*
 * Stand-in for QuickJoy's ad attribution SDK (com.quickjoy.adplus), which is not on Maven Central.
 * A singleton with only the members the QuickAd plug-in calls. Each call is logged under tag "ADP"
 * and kept in events, so a run or a test can see what was reported.
 */
package com.quickjoy.adplus;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ADP {
    public static final String TAG = "ADP";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final ADP INSTANCE = new ADP();

    private ADP() {
    }

    public static ADP getInstance() {
        return INSTANCE;
    }

    private void record(String event) {
        events.add(event);
        Log.i(TAG, event);
    }

    public void init(Context context, String appId) {
        record("init appId=" + appId);
    }

    public void active(String a, String b, String c) {
        record("active " + a + " " + b + " " + c);
    }

    public void account(String userId, String userName) {
        record("account userId=" + userId + " userName=" + userName);
    }

    public void pay(String userId, String userName, String roleId, String orderId, String goodsId,
                    String goodsName, int amount, String currency) {
        record("pay userId=" + userId + " userName=" + userName + " roleId=" + roleId + " orderId=" + orderId
                + " goodsId=" + goodsId + " goodsName=" + goodsName + " amount=" + amount + " currency=" + currency);
    }

    public void role(String userId, String userName, String roleId, String roleName, String serverId,
                     String roleLevel, String vipLevel, String amount) {
        record("role userId=" + userId + " userName=" + userName + " roleId=" + roleId + " roleName=" + roleName
                + " serverId=" + serverId + " roleLevel=" + roleLevel + " vipLevel=" + vipLevel + " amount=" + amount);
    }

    public void exit() {
        record("exit");
    }
}
