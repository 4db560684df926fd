package com.fensatia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.BZPay;
import com.fensatia.channel.game.GameActivity;
import com.fensatia.channellibary.activity.PWebView;
import com.quickjoy.adplus.ADP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import stubserver.StubServer;
import testsupport.SdkTestCase;

public class AdPluginsTest extends SdkTestCase {

    static boolean has(List<String> events, String prefix) {
        synchronized (events) {
            for (String e : events) if (e.startsWith(prefix)) return true;
        }
        return false;
    }

    static void tap(Activity a, Dialog d, String id) {
        d.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    @Test
    public void playerEventsReachAdPlugins() throws Exception {
        assertTrue(BaiduAction.events.contains("init userActionSetId=10001 appSecretKey=example_secret_key"));
        assertTrue(has(AppLog.events, "init appId=20001 channel=1001"));
        assertTrue(ADP.events.contains("init appId=30001"));

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity a = game.get();
        assertTrue(AppLog.events.contains("onResume " + GameActivity.class.getName()));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();

        tap(a, login, "tv_quick_register");
        waitUntil(() -> has(ADP.events, "account "));
        StubServer.Account acc = StubServer.accounts.values().iterator().next();
        assertTrue(BaiduAction.events.contains("logAction REGISTER"));
        assertTrue(AppLog.events.contains("onEventRegister method=regist success=true"));
        assertTrue(ADP.events.contains("account userId=" + acc.userId + " userName=" + acc.userId));

        acc.pi = "pi-adult";
        tap(a, login, "bt_login");
        waitUntil(() -> BaiduAction.events.contains("logAction LOGIN"));

        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("s1");
        role.setServerName("server 1");
        role.setRoleName("hero");
        BZPay.getInstance().pay(a, new PayParams("game-order-1", new BigDecimal(6), "s1", "server 1", "r1", "hero", "gems"), role);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView page = ((PWebView) ShadowDialog.getLatestDialog().findViewById(
                a.getResources().getIdentifier("webView", "id", a.getPackageName()))).getmWebView();
        Object pay = shadowOf(page).getJavascriptInterface("PAY");
        java.lang.reflect.Method wx = pay.getClass().getMethod("wx");
        wx.setAccessible(true);
        wx.invoke(pay);
        waitUntil(() -> !StubServer.orders.isEmpty());
        String orderNo = StubServer.orders.keySet().iterator().next();
        assertTrue(BaiduAction.events.toString(), !has(BaiduAction.events, "logAction PURCHASE"));
        StubServer.paidOrders.add(orderNo);
        waitUntil(() -> has(ADP.events, "pay "));
        assertTrue(BaiduAction.events.contains("logAction PURCHASE {\"purchase_money\":600}"));
        assertTrue(AppLog.events.contains("onEventPurchase type=gems name=flower id=008 number=1 channel=wechat currency=¥ success=true amount=6"));
        assertTrue(ADP.events.contains("pay userId=" + acc.userId + " userName=" + acc.userId + " roleId=r1 orderId=" + orderNo
                + " goodsId=01 goodsName=gems amount=6 currency=CNY"));

        game.pause();
        assertTrue(AppLog.events.contains("onPause " + GameActivity.class.getName()));
    }

    @Test
    public void switchNotStartLeavesPluginOut() {
        Bundle meta = BZSDK.getInstance().getMetaData();
        Constants.BAIDU_OCPC_STATUS = Constants.DOU_YIN_STATUS = Constants.QUICK_AD_STATUS = false;
        BaiduAction.events.clear();
        AppLog.events.clear();
        ADP.events.clear();
        meta.putString("DOU_YIN_STATUS", "stop");
        try {
            PluginManager pm = new PluginManager();
            pm.init(RuntimeEnvironment.getApplication());
            pm.onResume(Robolectric.buildActivity(Activity.class).get());
            assertEquals(2, pm.pluginsList.size());
            assertTrue(AppLog.events.toString(), AppLog.events.isEmpty());
            assertTrue(has(BaiduAction.events, "init "));
            assertTrue(has(ADP.events, "init "));
        } finally {
            meta.putString("DOU_YIN_STATUS", "start");
        }
    }
}
