/*
 * Robolectric tests of channel payment. The game's pay call opens a PayDialog whose page calls the
 * PAY bridge (wx or zfb) to create an order on the StubServer. Polling jobs from TaskManager then
 * ask the stub whether the order is paid, and report success or failure to the game listener as
 * game.pay and "pay ..." entries in game.calls. The ORDER bridge gives the page the pending order
 * and the player's order list.
 */
package com.alnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.BZPay;
import com.fensatia.channellibary.dialog.PayDialog;
import com.fensatia.channellibary.utils.task.JobBean;
import com.fensatia.channellibary.utils.task.TaskManager;
import com.quickjoy.adplus.ADP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.StubServer;

public class ChannelPayTest extends ChannelTestCase {

    /**
     * Pays out-trade number T100 for the given amount as role r1 on server s1. Running the main
     * looper lets the dialog fragment attach before it is looked up by its tag.
     */
    private PayDialog pay(String amount) {
        PayParams p = new PayParams("T100", new BigDecimal(amount), "s1", "Server 1", "r1", "Hero", "60 gems");
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleName("Hero");
        role.setServerId("s1");
        role.setServerName("Server 1");
        BZPay.getInstance().pay(act, p, role);
        shadowOf(Looper.getMainLooper()).idle();
        return (PayDialog) fragment(PayDialog.class);
    }

    /**
     * A WeChat payment stays unreported while the stub order is unpaid. Once it is paid, polling
     * tells the game status "00", and the order list shows it with status "02".
     */
    @Test
    public void weChatPayIsPolledUntilPaidThenGameAndOrderListHearIt() throws Exception {
        StubServer.Account a = account("alice", "secret1");
        a.pi = "pi-alice";
        startGame();
        login("alice", "secret1");
        submitRole("r1", "5");
        WebView w = webView(pay("6"));
        assertHas(lastUrl(w), "bzhd_www/html/pay.html?");
        assertHas(lastUrl(w), "outTradeNo=T100");
        js(w, "PAY", "wx");
        // The page is told the order is paying through a paying('weixin:...') callback once the
        // stub has made the order.
        waitForUrl(w, "javascript:paying('weixin:");
        StubServer.Order o = StubServer.orders.values().iterator().next();
        assertEquals(a.userId, o.gameUserId);
        // The game is told nothing while the stub still counts the order as unpaid.
        assertNull(game.pay);
        // Marking the order's channel number as paid lets the next poll see it paid.
        StubServer.paidOrders.add(o.outChannelNo);
        waitUntil(() -> game.pay != null);
        assertEquals("00", game.pay.getStatus());
        // The order list is fetched asynchronously; the call itself answers "".
        assertEquals("", js(w, "ORDER", "listOrderData"));
        waitForUrl(w, "javascript:orderData(");
        assertHas(lastUrl(w), "\"outChannelNo\":\"" + o.outChannelNo + "\"");
        assertHas(lastUrl(w), "\"status\":\"02\"");
    }

    /**
     * The page gets the pending order once, and a second pay tap is refused without creating a
     * second order.
     */
    @Test
    public void payPageHandsTheOrderOnceAndRefusesASecondPay() throws Exception {
        StubServer.Account a = account("dan", "pw");
        a.pi = "pi-dan";
        startGame();
        login("dan", "pw");
        WebView w = webView(pay("30"));
        JSONObject info = JSON.parseObject((String) js(w, "ORDER", "getOrderInfo"));
        assertEquals(a.userId, info.getString("gameUserId"));
        // Order info carries app id 10001, channel game code 1001, version 1.7 and the amount 30,
        // joined here with "|" for one comparison.
        assertEquals("10001|1001|1.7|30", info.getString("appId") + "|" + info.getString("channelGameCode")
                + "|" + info.getString("version") + "|" + info.getString("amount"));
        js(w, "PAY", "wx");
        // The second tap is refused at once with a toast, before the first order's callback
        // arrives.
        js(w, "PAY", "wx");
        assertEquals("请勿重复支付", ShadowToast.getTextOfLatestToast());
        waitForUrl(w, "javascript:paying(");
        assertEquals(1, StubServer.orders.size());
        // After the order has been handed to payment, getOrderInfo returns null.
        assertNull(js(w, "ORDER", "getOrderInfo"));
        waitUntil(() -> fragment(PayDialog.class) == null);
    }

    /**
     * Two failure paths end the same way, with a "pay 01" report to the game and the pay dialog
     * closed.
     */
    @Test
    public void refusedOrderAndNetworkFailureReachTheGameAndCloseThePayPage() throws Exception {
        account("erin", "pw").pi = "pi-erin";
        startGame();
        login("erin", "pw");
        // Clears the ad events from login so only events from the payments below are counted.
        ADP.events.clear();
        // The stub refuses an amount of 0, so no order is stored.
        js(webView(pay("0")), "PAY", "wx");
        waitUntil(() -> game.pay != null && fragment(PayDialog.class) == null);
        assertTrue(StubServer.orders.isEmpty());
        // Resetting game.pay makes the next wait need a fresh report.
        game.pay = null;
        WebView w = webView(pay("6"));
        serverDown();
        js(w, "PAY", "zfb");
        waitUntil(() -> game.pay != null && fragment(PayDialog.class) == null);
        // One "pay 01" comes from the refused order and one from the network failure.
        assertEquals(2, game.calls.stream().filter("pay 01"::equals).count());
        assertTrue(ADP.events.isEmpty());
    }

    /**
     * Polling follows the job's comma-separated schedule. The test reads curTime as the number of
     * schedule entries used so far.
     */
    @Test
    public void pollRetriesAnUnpaidOrderAndStopsAfterItsSchedule() throws Exception {
        account("gil", "pw");
        startGame();
        login("gil", "pw");
        JSONObject data = JSON.parseObject("{\"amount\":6,\"serverId\":\"s1\",\"serverName\":\"S\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"propsName\":\"gems\",\"gameUserId\":\"u1\"}");
        serverOrder("BZ1", null, "6.00");
        serverOrder("BZ2", null, "6.00");
        JobBean first = new JobBean();
        first.setKey("BZ1");
        // The clone keeps the outTradeNo put below out of data, which the second job reuses
        // without it.
        first.setOrder((JSONObject) data.clone());
        first.getOrder().put("outTradeNo", "BZ1");
        // Three entries: after two unpaid polls (curTime 2) one poll is left, and it sees BZ1
        // paid.
        first.setTimes("0,1000,1000");
        TaskManager.submit(first, 0);
        waitUntil(() -> first.getCurTime() == 2);
        assertNull(game.pay);
        StubServer.paidOrders.add("BZ1");
        waitUntil(() -> game.pay != null);
        JobBean last = new JobBean();
        last.setKey("BZ2");
        last.setOrder(data);
        // Two entries: at curTime 2 the schedule is used up, so BZ2 being paid afterwards is never
        // reported.
        last.setTimes("0,1000");
        TaskManager.submit(last, 0);
        waitUntil(() -> last.getCurTime() == 2);
        StubServer.paidOrders.add("BZ2");
        settle(2000);
        // Only BZ1's payment reached the game.
        assertEquals(1, game.calls.stream().filter(c -> c.startsWith("pay")).count());
    }

    /**
     * Submitting just an order number polls it, and an already-paid stub order is reported with
     * status "00".
     */
    @Test
    public void pollOfAnOrderNumberAloneReportsItPaid() throws Exception {
        startGame();
        serverOrder("BZ3", null, "6.00");
        StubServer.paidOrders.add("BZ3");
        TaskManager.submit("BZ3");
        waitUntil(() -> game.pay != null);
        assertEquals("00", game.pay.getStatus());
    }

    /**
     * The order list is only fetched once a role is known, and after that fetch the list is
     * returned directly.
     */
    @Test
    public void orderListNeedsTheRoleAndIsFetchedOnce() throws Exception {
        account("fay", "pw").pi = "pi-fay";
        startGame();
        login("fay", "pw");
        WebView w = webView(pay("6"));
        assertEquals("", js(w, "ORDER", "listOrderData"));
        // With no role, no orderData callback arrives within 500 ms, and the page is still
        // pay.html.
        settle(500);
        assertHas(lastUrl(w), "pay.html");
        submitRole("r1", "5");
        assertEquals("", js(w, "ORDER", "listOrderData"));
        waitForUrl(w, "javascript:orderData(");
        // The second call returns the fetched list itself; the stub has no orders for this player,
        // so total is 0.
        assertHas((String) js(w, "ORDER", "listOrderData"), "\"total\":0");
    }
}
