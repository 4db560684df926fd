/*
 * Contract for the account side of a channel: sign-in and sign-out flows, submission of role data,
 * exit, and device-number and pay-type queries. Support for each named method is checked through
 * MethodSupportChecker.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.UserExtraData;

public interface UserChannel extends MethodSupportChecker {
    void login(Activity activity);

    void loginCustom(Activity activity, String extraParams);

    void switchLogin(Activity activity);

    void logout(Activity activity);

    void submitExtraData(Activity activity, UserExtraData data);

    void exit(Activity activity);

    String getDeviceNo(Activity activity);

    boolean showAccountCenter(Activity activity);

    String getPayType(); // 支付类型
}
