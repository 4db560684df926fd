package com.fensatia.channellibary;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.base.BZInitListener;
import com.fensatia.channellibary.bean.OrderInfo;
import com.fensatia.channellibary.bean.RoleInfo;
import com.fensatia.channellibary.constant.Constant;
import com.fensatia.channellibary.dialog.IndexDialog;
import com.fensatia.channellibary.dialog.PayDialog;
import com.fensatia.channellibary.dialog.WebViewDialog;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.HttpHelper;
import com.fensatia.channellibary.utils.JsonUtil;
import com.fensatia.channellibary.utils.Md5Util;
import com.fensatia.channellibary.utils.RequestUtil;

/**
 * Entry point of the channel library for the channel plug-in (com.alnefen).
 */
public class BZSDKHelper {

    private static BZSDKHelper instance;

    private BZSDKHelper() {
    }

    public static synchronized BZSDKHelper getInstance() {
        if (instance == null) {
            instance = new BZSDKHelper();
        }
        return instance;
    }

    /**
     * Keeps the app's settings for the rest of the library, starts the package check and reports
     * the init result to the listener at once.
     */
    public void init(Activity activity, String appId, String appKey, String channel, BZInitListener listener) {
        BZSDKImpl.init(activity, appId, appKey, channel, listener);
        RequestUtil.checkApp();
        listener.onInitResult(Constant.CODE_INIT_SUCCESS, "初始化成功");
    }

    public void login(Activity activity) {
        BZSDKImpl.login(activity);
    }

    public void logout(Activity activity) {
        BZSDKImpl.logout(activity);
    }

    /**
     * Opens the user-centre menu.
     */
    public void showUserCenter(Activity activity) {
        new IndexDialog(activity).show();
    }

    /**
     * Shows the floating button on this activity, making it on first use (or when the activity
     * changed). A tap opens the web panel.
     */
    public void showFloatView(Activity activity) {
        View view = BZSDKImpl.floatingView;
        if (view == null || view.getContext() != activity) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ImageView button = new ImageView(activity);
            button.setImageResource(activity.getResources().getIdentifier("bzhd_floating", "drawable", activity.getPackageName()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewDialog.get().show();
                }
            });
            activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
            BZSDKImpl.floatingView = button;
        }
        BZSDKImpl.showFloatingView();
    }

    /**
     * Completes the order with the signed-in user and this app, then opens the pay page.
     */
    public void pay(Activity activity, OrderInfo orderInfo) {
        orderInfo.setGameUserId(BZSDKImpl.userInfo.getGameUserId());
        orderInfo.setAppId(BZSDKImpl.getAppid());
        orderInfo.setChannelGameCode(BZSDKImpl.getChannelGameCode());
        orderInfo.setVersion("1.7");
        PayDialog payDialog = new PayDialog();
        payDialog.setOrder(JSON.toJSONString(orderInfo));
        payDialog.show();
    }

    /**
     * Caches the role (red packets and order lists read it) and uploads it, signed, with the
     * fields the SDK's own role upload sends.
     */
    public void submitRoleInfo(RoleInfo roleInfo) {
        CacheData.roleInfo = roleInfo;
        JSONObject param = JsonUtil.getJsonObject(roleInfo);
        param.put("eventType", "appSubmitRole");
        param.put("version", "1.7");
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        param.put("appId", BZSDKImpl.getAppid());
        param.put("gameUserId", BZSDKImpl.userInfo.getGameUserId());
        param.put("sign", Md5Util.getSign(param, BZSDKImpl.getAppkey()));
        HttpHelper.createRole("https://sdk.gamesdk.example/api/save/role", param);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Drops the floating button when it lives on this activity.
     */
    public void destroy(Activity activity) {
        View view = BZSDKImpl.floatingView;
        if (view != null && view.getContext() == activity) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            BZSDKImpl.floatingView = null;
        }
    }
}
