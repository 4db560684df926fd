/*
 * Checks that the ad plugins started by PluginManager receive the player's events: their init at
 * app start, then registration, login and a paid order. Each is read from the events list that
 * BaiduAction, AppLog and ADP keep. The first test follows one path from GameActivity's login
 * dialog to a payment in the pay web view, which StubServer then marks paid. The second builds a
 * fresh PluginManager with the DOU_YIN_STATUS switch set to stop and shows that this plugin is
 * left out.
 */
package com.fensatia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.alnefen.ChannelTestCase;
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
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import stubserver.StubServer;

public class AdPluginsTest extends ChannelTestCase {

    /**
     * Holds the list's own monitor while scanning, so writers on other threads that lock the same
     * list cannot change it mid-loop. It matches a prefix because some entries carry extra details
     * after it.
     */
    static boolean has(List<String> events, String prefix) {
        synchronized (events) {
            for (String e : events) if (e.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void playerEventsReachAdPlugins() throws Exception {
        // These inits ran at app start, before any activity existed.
        assertTrue(BaiduAction.events.contains("init userActionSetId=10001 appSecretKey=example_secret_key"));
        assertTrue(has(AppLog.events, "init appId=20001 channel=1001"));
        assertTrue(ADP.events.contains("init appId=30001"));

        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Starting GameActivity opens the login dialog by itself; the test waits until it is
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();

        click(login, "tv_quick_register");
        waitUntil(() -> has(ADP.events, "account "));
        // Quick registration created the only account on the server, so the first entry is that
        // account.
        StubServer.Account acc = StubServer.accounts.values().iterator().next();
        assertTrue(BaiduAction.events.contains("logAction REGISTER"));
        assertTrue(AppLog.events.contains("onEventRegister method=regist success=true"));
        // ADP receives the user id both as user id and as user name.
        assertTrue(ADP.events.contains("account userId=" + acc.userId + " userName=" + acc.userId));

        // The account gets a pi before the login click, so it logs in as a verified player.
        acc.pi = "pi-adult";
        click(login, "bt_login");
        waitUntil(() -> BaiduAction.events.contains("logAction LOGIN"));

        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("s1");
        role.setServerName("server 1");
        role.setRoleName("hero");
        BZPay.getInstance().pay(a, new PayParams("game-order-1", new BigDecimal(6), "s1", "server 1", "r1", "hero", "gems"), role);
        // Choosing the PAY action with wx in the pay dialog's web view creates the order at
        // StubServer.
        js(((PWebView) v(shownDialog(), "webView")).getmWebView(), "PAY", "wx");
        waitUntil(() -> !StubServer.orders.isEmpty());
        String orderNo = StubServer.orders.keySet().iterator().next();
        // No purchase is logged while the order is still unpaid.
        assertTrue(BaiduAction.events.toString(), !has(BaiduAction.events, "logAction PURCHASE"));
        // Marking the order paid at StubServer is what releases the purchase events below.
        StubServer.paidOrders.add(orderNo);
        waitUntil(() -> has(ADP.events, "pay "));
        // The price of 6 reaches BaiduAction as purchase_money 600, a hundred times the amount,
        // while AppLog and ADP get 6 unchanged.
        assertTrue(BaiduAction.events.contains("logAction PURCHASE {\"purchase_money\":600}"));
        assertTrue(AppLog.events.contains("onEventPurchase type=gems name=flower id=008 number=1 channel=wechat currency=¥ success=true amount=6"));
        assertTrue(ADP.events.contains("pay userId=" + acc.userId + " userName=" + acc.userId + " roleId=r1 orderId=" + orderNo
                + " goodsId=01 goodsName=gems amount=6 currency=CNY"));
    }

    @Test
    public void switchNotStartLeavesPluginOut() {
        Bundle meta = BZSDK.getInstance().getMetaData();
        // Resets the static switches and empties the event lists so only this PluginManager's work
        // is seen.
        Constants.BAIDU_OCPC_STATUS = Constants.DOU_YIN_STATUS = Constants.QUICK_AD_STATUS = false;
        BaiduAction.events.clear();
        AppLog.events.clear();
        ADP.events.clear();
        // The meta-data Bundle is the SDK's shared one, so finally sets the switch back to start
        // for the tests that follow.
        meta.putString("DOU_YIN_STATUS", "stop");
        try {
            PluginManager pm = new PluginManager();
            pm.init(RuntimeEnvironment.getApplication());
            pm.onResume(Robolectric.buildActivity(Activity.class).get());
            // Two of the three plugins are kept, and AppLog records neither an init nor a resume.
            assertEquals(2, pm.pluginsList.size());
            assertTrue(AppLog.events.toString(), AppLog.events.isEmpty());
            assertTrue(has(BaiduAction.events, "init "));
            assertTrue(has(ADP.events, "init "));
        } finally {
            meta.putString("DOU_YIN_STATUS", "start");
        }
    }
}
