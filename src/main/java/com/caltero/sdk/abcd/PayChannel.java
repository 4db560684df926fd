/*
 * Payment entry point that a channel implements; support for each method is queried through
 * MethodSupportChecker.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public interface PayChannel extends MethodSupportChecker {
    void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo);
}
