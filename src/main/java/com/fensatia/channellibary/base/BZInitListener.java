/*
 * Callback contract through which the channel layer reports initialization, login, registration,
 * logout, payment and role-submission outcomes to the game.
 */
package com.fensatia.channellibary.base;

import android.app.Activity;

import com.fensatia.channellibary.bean.UToken;

public interface BZInitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onLogout(Activity activity);

    void onPayResult(int code, String msg);

    void onRegist(UToken token);

    void onSubmitRoleResult(int code, String msg);
}
