/*
 * Reports registration, login and purchase events to the Baidu OCPC action SDK, using the id and
 * key loaded in Constants. Each report method first sets privacy status 1 before logging, so
 * consent is marked on every event.
 */
package com.fensatia.plugins.baidu;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.fensatia.plugins.Constants;
import com.fensatia.plugins.Plugins;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuOcpcSDk implements Plugins {

    @Override
    public void init(Application application) {
        // This is the same flag that decides whether PluginManager loads this class, so the check
        // normally passes.
        if(Constants.BAIDU_OCPC_STATUS) {

            BaiduAction.setPrintLog(true);
            BaiduAction.init(application, Constants.BAIDU_USER_ACTION_SET_ID, Constants.BAIDU_APP_SECRET_KEY);
            BaiduAction.setActivateInterval(application, 7);
            Log.i("BZSDK", "星河初始化---百度插件---成功");
        }
    }

    @Override
    public void setImei(String imei) {
        //百度ocpc的设备号是oaid
        BaiduAction.setOaid(imei);
    }

    @Override
    public void registAction(UToken uToken) {
        BaiduAction.setPrivacyStatus(1);//用户同意
        BaiduAction.logAction("REGISTER");
    }

    @Override
    public void loginAction() {
        BaiduAction.setPrivacyStatus(1);//用户同意
        BaiduAction.logAction("LOGIN");
    }

    @Override
    public void payAction(PayParams payParams, GameRoleInfo gameRoleInfo) {
        try {
            BaiduAction.setPrivacyStatus(1);//用户同意
            JSONObject jsonObject = new JSONObject();//百度上报价格单位为分
            // Truncation happens before scaling, so 6.5 becomes 6 and then 600.
            jsonObject.put("purchase_money", payParams.getAmount().intValue() * 100);
            BaiduAction.logAction("PURCHASE", jsonObject);
        } catch (JSONException e) {
            // A JSON failure is only printed, and then no purchase event is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void role(GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void exit() {

    }
}
