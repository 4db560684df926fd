/*
 * Connects the game to the ByteDance AppLog SDK. init starts it with the Douyin app id and the
 * SDK's current channel. Later hooks report registration and purchases and pass activity resume
 * and pause on to it. Login, role and device-number calls are accepted but do nothing here.
 */
package com.fensatia.plugins.douyin;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.fensatia.plugins.Constants;
import com.fensatia.plugins.Plugins;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;

public class DouYinPlugins implements Plugins {

    @Override
    public void init(Application application) {

        if(Constants.DOU_YIN_STATUS) {

            String channel = BZSDK.getInstance().getCurrChannel2();
            InitConfig config = new InitConfig(Constants.DOU_YIN_APPID, channel);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(false);
            config.setAutoStart(true);

            AppLog.init(application, config);

            //头条自定义header
            HashMap<String, Object> dynamicParams = new HashMap<>();
            // These header values are fixed literals, the same for every player, and are not taken
            // from role data.
            dynamicParams.put("level", 8);
            dynamicParams.put("gender", "female");
            AppLog.setHeaderInfo(dynamicParams);
            Log.i("BZSDK", "星河初始化---头条巨量---成功");
        }
    }

    @Override
    public void setImei(String imei) {

    }

    @Override
    public void registAction(UToken uToken) {
        //注册调用
        GameReportHelper.onEventRegister("regist", true);
    }

    @Override
    public void loginAction() {
        //登录不调用
    }

    @Override
    public void payAction(PayParams payParams, GameRoleInfo gameRoleInfo) {
        //付费调用
        GameReportHelper.onEventPurchase(payParams.getPropsName(), "flower",
                "008", 1, "wechat", "¥", true,payParams.getAmount().intValue());
    }

    @Override
    public void role(GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void onResume(Activity activity){
        // Forwarded without checking DOU_YIN_STATUS, which holds because the manager only creates
        // this plugin when that flag is set.
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity){
        AppLog.onPause(activity);
    }

    @Override
    public void exit() {

    }
}
