/*
 * Holds one shared user channel and forwards account actions to it: login, logout, role data,
 * exit, account switching, the account center and the device number. init loads the user plugin
 * through ManifestConfigReader, with DefaultUserProvider as the fallback. Until init has run,
 * every forwarding method does nothing and isSupport returns false.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.DefaultUserProvider;
import com.caltero.sdk.abcd.ManifestConfigReader;
import com.caltero.sdk.abcd.UserChannel;
import com.caltero.sdk.bean.UserExtraData;

public class BZUser {
    public static BZUser instance = null;
    public UserChannel userPlugin;

    public static BZUser getInstance() {
        if (instance == null) {
            instance = new BZUser();
        }
        return instance;
    }


    public void login(Activity context, String loginCallBackUrl) {
        if (userPlugin != null) {
            userPlugin.loginCustom(context, loginCallBackUrl);
        }
    }

    /**
     * Reuses an existing login: when BZSDK holds a UToken whose getToken is non-null, that token
     * goes straight to onLoginResult with code 4 and the plugin is never asked. Otherwise the
     * plugin logs in.
     */
    public void login(Activity context) {
        if (BZSDK.getInstance().getUToken() != null && BZSDK.getInstance().getUToken().getToken() != null) {
            BZSDK.getInstance().onLoginResult(4, BZSDK.getInstance().getUToken());
        } else {
            if (userPlugin != null) {
                userPlugin.login(context);
            }
        }
    }

    public void logout(Activity context) {
        if (userPlugin != null) {
            userPlugin.logout(context);
        }
    }

    /**
     * Returns an empty string before init. After init it returns whatever the plugin gives, which
     * may be null because BZUserProvider's default returns null.
     */
    public String getPayType() {
        if (userPlugin == null) {
            return "";
        }
        return userPlugin.getPayType();
    }

    public void submitExtraData(final Activity context, final UserExtraData userExtraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(context, userExtraData);
        }
    }

    public void exit(Activity context) {
        if (userPlugin != null) {
            userPlugin.exit(context);
        }
    }

    public void switchLogin(Activity context) {
        if (userPlugin != null) {
            userPlugin.switchLogin(context);
        }
    }

    public void showAccountCenter(Activity context) {
        if (userPlugin != null) {
            userPlugin.showAccountCenter(context);
        }
    }

    /**
     * The plugin's device number is not passed on, since this method returns nothing.
     */
    public void getDeviceNo(Activity context) {
        if (userPlugin != null) {
            userPlugin.getDeviceNo(context);
        }
    }


    public boolean isSupport(String funcName) {
        if (userPlugin == null) {
            return false;
        } else {
            return userPlugin.isSupportMethod(funcName);
        }
    }

    public void init() {
        userPlugin = (UserChannel) ManifestConfigReader.getInstance().loadPlugin(ManifestConfigReader.PLUGIN_TYPE_USER);
        if (userPlugin == null) {
            userPlugin = new DefaultUserProvider();
        }
    }
}
