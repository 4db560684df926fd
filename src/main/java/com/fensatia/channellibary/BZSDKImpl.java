package com.fensatia.channellibary;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fensatia.channellibary.base.BZInitListener;
import com.fensatia.channellibary.bean.BZUserInfo;
import com.fensatia.channellibary.dialog.LoginDialog;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.DeviceInfo;
import com.fensatia.channellibary.utils.RequestUtil;
import com.fensatia.channellibary.walle.ChannelReader;

/**
 * Process-wide state of the channel library and the steps its dialogs and pages share. Filled by
 * BZSDKHelper.init.
 */
public class BZSDKImpl {

    public static BZUserInfo userInfo = new BZUserInfo();
    /**
     * True until, in this process, a login dialog has tried the saved account by itself or any
     * login has succeeded. Only while it is true does the login dialog log in with the saved
     * account by itself: at most once per process, and never after the player has logged in.
     */
    public static boolean firstLogin = true;

    private static Activity activity;
    private static String appid;
    private static String appkey;
    private static String channelGameCode;
    private static BZInitListener sBzInitListener;
    /**
     * The channel's floating button, made by BZSDKHelper.showFloatView; null until then.
     */
    static View floatingView;

    /**
     * An empty channel code is read from the package instead (ChannelReader).
     */
    static void init(Activity activity, String appId, String appKey, String channel, BZInitListener listener) {
        BZSDKImpl.activity = activity;
        appid = appId;
        appkey = appKey;
        channelGameCode = TextUtils.isEmpty(channel) ? ChannelReader.getChannel(activity) : channel;
        sBzInitListener = listener;
    }

    public static void closeSoftInput(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * The device number sent with login and registration; null when it cannot be worked out.
     */
    public static String getDeviceNo(Activity activity) {
        try {
            return DeviceInfo.getInstance(activity).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getChannelGameCode() {
        return channelGameCode;
    }

    public static String getAppid() {
        return appid;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static BZInitListener getInitListener() {
        return sBzInitListener;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void showFloatingView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.VISIBLE);
        }
    }

    public static void hideFloatingView() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
    }

    public static void login(Activity activity) {
        new LoginDialog(activity).show();
    }

    /**
     * Logs out on the server; once it answers, the token is dropped, the listener hears onLogout
     * and the floating button is hidden. Nothing changes when the request fails.
     */
    public static void logout(final Activity activity) {
        serverLogout(activity, new BZHttpUtils.Callback() {
            @Override
            public void ok(String result) {
                userInfo.setToken(null);
                getInitListener().onLogout(activity);
                hideFloatingView();
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Server logout only; the answer goes to the callback.
     */
    public static void serverLogout(Activity activity, BZHttpUtils.Callback callback) {
        RequestUtil.logOut(userInfo, callback);
    }
}
