/*
 * Shares one ChannelManager that forwards lifecycle, login, logout, user-center and pay requests
 * to BZSDKHelper. Its constructor copies app ID, key and channel from BZSDK once. Payment converts
 * BZSDK pay and role beans into the library's OrderInfo.
 */
package com.alnefen.bridge;

import android.app.Activity;

import com.fensatia.channellibary.BZSDKHelper;
import com.fensatia.channellibary.bean.OrderInfo;
import com.fensatia.channellibary.utils.LogHelper;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public class ChannelManager {
    public String appId;
    public String appKey;
    public String currentChannel;
    public static ChannelManager instance;

    /**
     * The first call constructs the manager and later calls return the same object. Because
     * instance is public, outside code can also replace it.
     */
    public static ChannelManager getInstance(){
        if(instance == null)
            instance = new ChannelManager();
        return instance;
    }

    public void start(){
        BZSDKHelper.getInstance().onStart();
    }
    public void destroy(Activity activity){
        BZSDKHelper.getInstance().destroy(activity);
    }

    /**
     * User, props, amount, trade number and role ID come from payParams. Role name and server ID
     * and name come from roleInfo.
     */
    public void pay(Activity activity, PayParams payParams, GameRoleInfo roleInfo){
        OrderInfo order = new OrderInfo();
        order.setUserName(payParams.getUserName());
        order.setPropsName(payParams.getPropsName());
        order.setAmount(payParams.getAmount());
        order.setOutTradeNo(payParams.getOutTradeNo());
        order.setRoleId(payParams.getRoleId());
        order.setRoleName(roleInfo.getRoleName());
        order.setServerId(roleInfo.getServerId());
        order.setServerName(roleInfo.getServerName());
        BZSDKHelper.getInstance().pay(activity,order);

    }
    public void stop(){
        BZSDKHelper.getInstance().onStop();
    }

    /**
     * These values are captured once, so later changes inside BZSDK are not seen by this instance.
     */
    public ChannelManager() {
        appId = BZSDK.getInstance().getAppID();
        appKey = BZSDK.getInstance().getAppKey();
        currentChannel = BZSDK.getInstance().getCurrChannel2();
    }


    public void login(final Activity activity){
        LogHelper.i("login====================bz");
        // The login is posted through BZSDK to the main thread. The activity is final so the
        // Runnable can capture it.
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BZSDKHelper.getInstance().login(activity);
            }
        });

    }

    public void logout(Activity activity){
        BZSDKHelper.getInstance().logout(activity);
    }


    public void showUserCenter(Activity activity){
        BZSDKHelper.getInstance().showUserCenter(activity);
    }
}
