/*
 * Pay channel that handles every payment by showing a PayDialog for the given parameters and role,
 * and reports every method name as supported.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public class DefaultPayChannel implements PayChannel {
    @Override
    public void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo) {
        PayDialog payDialog = new PayDialog(activity, payParams, gameRoleInfo);
        payDialog.show();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
