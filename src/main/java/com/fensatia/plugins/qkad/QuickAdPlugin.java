/*
 * Reports activation, account, payment and role events to the Quick ad SDK and shuts it down on
 * exit. It checks no status flag itself and relies on PluginManager to create it only when
 * QUICK_AD_STATUS is set.
 */
package com.fensatia.plugins.qkad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.fensatia.plugins.Constants;
import com.fensatia.plugins.Plugins;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.quickjoy.adplus.ADP;

public class QuickAdPlugin implements Plugins {

    @Override
    public void init(Application application) {
        ADP.getInstance().init(application, Constants.QUICK_AD_APPID);
        // Activation is sent right after init, once for each init call.
        ADP.getInstance().active("0","0","0");
        Log.i("BZSDK", "星河初始化---QUICKAD---成功");
    }

    @Override
    public void setImei(String imei) {

    }

    @Override
    public void registAction(UToken uToken) {
        // When the token has no username, the user id stands in as the name.
        ADP.getInstance().account(uToken.getUserID(),uToken.getUsername() == null? uToken.getUserID():uToken.getUsername());
    }

    @Override
    public void loginAction() {

    }

    @Override
    public void payAction(PayParams payParams, GameRoleInfo gameRoleInfo) {
        // A null user name falls back to the game user id, and a null goods id falls back to "01".
        // The amount is truncated, so 30.9 becomes 30.
        ADP.getInstance().pay(payParams.getGameUserId(),
                payParams.getUserName() == null? payParams.getGameUserId():payParams.getUserName(),
                payParams.getRoleId(),payParams.getOutTradeNo(),
                payParams.getGoodsId() ==null? "01" : payParams.getGoodsId(),
                payParams.getPropsName(),payParams.getAmount().intValue(),"CNY");
    }

    @Override
    public void role(GameRoleInfo gameRoleInfo) {
        // Reads the current token from BZSDK, so this needs a login that has produced one. The
        // amount is sent as text, so 12.7 becomes "12".
        ADP.getInstance().role(BZSDK.getInstance().getUToken().getUserID(),BZSDK.getInstance().getUToken().getUsername(),
                gameRoleInfo.getRoleId(),gameRoleInfo.getRoleName(),
                gameRoleInfo.getServerId(),gameRoleInfo.getRoleLevel() ,
                gameRoleInfo.getVipLevel(), "" + gameRoleInfo.getAmount().intValue());
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void exit() {
        ADP.getInstance().exit();
    }
}
