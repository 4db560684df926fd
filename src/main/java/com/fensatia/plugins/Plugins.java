/*
 * Contract that each tracking plugin implements, so PluginManager can build it by reflection
 * through a no-argument constructor and forward lifecycle, registration, login, payment and role
 * events to it.
 */
package com.fensatia.plugins;

import android.app.Activity;
import android.app.Application;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;

public interface Plugins {

    void init(Application application);// 初始化

    void setImei(String imei);

    void registAction(UToken uToken);// 注册

    void loginAction();

    void payAction(PayParams payParams, GameRoleInfo gameRoleInfo);// 付费

    void role(GameRoleInfo gameRoleInfo);// 角色相关

    void onResume(Activity activity);

    void onPause(Activity activity);

    void exit();// 退出
}
