/*
 * Forwards each purchase to the channel's pay call, but only after the SDK's fatigue-system check
 * accepts the player and the whole-number amount.
 */
package com.alnefen;

import android.app.Activity;

import com.alnefen.bridge.ChannelManager;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.provider.BZPayProvider;

/**
 * 支付层
 */
public class BzhdProviderPay extends BZPayProvider {
    public BzhdProviderPay(Activity activity) {
    }

    @Override
    public void pay(final Activity activity, PayParams payParams, GameRoleInfo roleInfo) {
        // intValue drops any fraction, so 6.5 is checked as 6, and a false result ends the call
        // without paying.
        if (BZSDK.getInstance().checkFcmPay(activity, payParams.getAmount().intValue())) { //疲劳系统
            ChannelManager.getInstance().pay(activity, payParams, roleInfo); //发起支付
        }
    }
}
