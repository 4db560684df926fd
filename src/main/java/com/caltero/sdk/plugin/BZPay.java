/*
 * Holds one shared pay channel and forwards payment requests to it. init loads the pay plugin
 * through ManifestConfigReader and falls back to DefaultPayChannel when none loads. Before init
 * runs, pay does nothing and isSupport returns false.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.abcd.DefaultPayChannel;
import com.caltero.sdk.abcd.ManifestConfigReader;
import com.caltero.sdk.abcd.PayChannel;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public class BZPay {
    public static BZPay instance = null;
    public PayChannel payPlugin;

    public static BZPay getInstance() {
        if (instance == null) {
            instance = new BZPay();
        }
        return instance;
    }

    public void pay(Activity context, PayParams payParams, GameRoleInfo gameRoleInfo) {
        if (payPlugin != null) {
            payPlugin.pay(context, payParams, gameRoleInfo);
        }
    }

    public boolean isSupport(String funcName) {
        if (payPlugin == null) {
            return false;
        } else {
            return payPlugin.isSupportMethod(funcName);
        }
    }

    /**
     * After this call payPlugin is non-null, because a failed load is replaced with
     * DefaultPayChannel.
     */
    public void init() {
        payPlugin = (PayChannel) ManifestConfigReader.getInstance().loadPlugin(ManifestConfigReader.PLUGIN_TYPE_PAY);
        if (payPlugin == null) {
            payPlugin = new DefaultPayChannel();
        }
    }
}
