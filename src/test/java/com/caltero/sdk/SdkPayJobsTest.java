/*
 * Drives the SDK's pay path through a Robolectric game activity against StubServer: the default
 * pay dialog, a channel plug-in built on BZPayProvider, the channel's pay page, and the pay gate
 * checkFcmPay. Each test starts the game with a chosen pay plug-in and logs a player in, by dialog
 * or by channel token, before paying. Results are read back from StubServer's orders, the shadowed
 * WebView and activity, toasts and the GameListener's recorded calls. Pay-rule routing depends on
 * SdkConfigManager.configMap and userTradeMap being loaded first, so tests wait for both before
 * paying.
 */
package com.caltero.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.caltero.sdk.abcd.*;
import com.caltero.sdk.bean.*;
import com.caltero.sdk.plugin.*;
import com.caltero.sdk.provider.BZPayProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** Jobs 8-10: pay with the default channel, pay through a channel plug-in's base, the pay gate. */
public class SdkPayJobsTest extends SdkJobCase {

    /** A channel's pay plug-in built on the SDK's base: it keeps pay/getOrderNo and pays in doPay. */
    public static class ChannelPay extends BZPayProvider {
        /**
         * Each PayParams the SDK hands to doPay, in call order; tests poll it from waitUntil.
         */
        public final List<PayParams> paid = new CopyOnWriteArrayList<>();
        public ChannelPay(Activity activity) { }
        /**
         * Records the order and pays nothing, so a test can tell a direct hand-off from a pay-page
         * route by whether this list grew.
         */
        @Override public void doPay(Activity a, PayParams p, GameRoleInfo r) { paid.add(p); }
    }

    /**
     * Builds a game order with the given game order number and amount; server, role and goods
     * fields are fixed.
     */
    private static PayParams order(String no, String amount) {
        return new PayParams(no, new BigDecimal(amount), "s1", "Server 1", "r1", "Hero", "60 gems");
    }

    /**
     * Finds the server order by the game's own order number, not by the map key the server
     * assigned.
     */
    private static StubServer.Order only(String outTradeNo) {
        for (StubServer.Order o : StubServer.orders.values()) if (o.outTradeNo.equals(outTradeNo)) return o;
        throw new AssertionError("no order " + outTradeNo);
    }

    /** The WebView opens the url it was sent to (the page navigates there). */
    private static boolean navigate(WebView w, String url) {
        // Calls the installed WebViewClient directly; true means the client took over the url
        // instead of loading it.
        return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    /**
     * The url must leave as an implicit browsable VIEW intent with neither component nor selector,
     * so no package named by the page can pin where it opens.
     */
    private static void assertHandedOff(Activity from, String url) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
        assertTrue(i.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(i.getComponent());
        assertNull(i.getSelector());
    }

    /** The pay page links the wallet as an intent URI that names the wallet's package in a selector. */
    private static String intentLink(String url) {
        // For example, a url u becomes intent:u#Intent;SEL;package=com.tencent.mm;end, which must
        // still hand off as plain u.
        return "intent:" + url + "#Intent;SEL;package=com.tencent.mm;end";
    }

    @Test
    public void job8_defaultPayDialogSendsSignedOrderAndHandsOffToWeChat() throws Exception {
        startGame(null);
        StubServer.Account a = account("ann", "0", true);
        loginByDialog(a);

        // No GameRoleInfo is passed; the default plug-in shows its own dialog.
        BZPay.getInstance().pay(game, order("T-8", "6"), null);
        PayDialog d = showing(PayDialog.class);
        assertEquals("6", d.priceText.getText().toString());
        // Choosing the wxLayout option before paying is what makes the server record the order as
        // wxH5.
        d.wxLayout.performClick();
        d.payButton.performClick();
        // The pay url arrives asynchronously after the server answers, so the test waits for the
        // WebView to load it.
        waitUntil(() -> shadowOf(d.webView).getLastLoadedUrl() != null);

        StubServer.Order o = only("T-8");
        assertEquals("wxH5", o.paytype);
        // The order amount of 6 is stored with two decimals, 6.00.
        assertEquals(new BigDecimal("6.00"), o.amount);
        assertEquals(a.userId, o.gameUserId);
        String url = shadowOf(d.webView).getLastLoadedUrl();
        // The loaded url carries the server's outChannelNo, tying the wallet page to this order.
        assertTrue(url, url.startsWith("weixin://") && url.contains(o.outChannelNo));
        assertTrue(navigate(d.webView, url));
        assertHandedOff(game, url);
        // Handing off reports no pay result to the game; the dialog and loading dialog are still
        // both gone.
        assertNull(player.pay);
        assertFalse(d.isShowing());
        assertNull(RomUtils.loadingDialog);
        // The intent form of the same link must reduce to the plain url at hand-off.
        assertTrue(navigate(d.webView, intentLink(url)));
        assertHandedOff(game, url);
    }

    @Test
    public void payDialogReportsOneOnRefusalAndBack() throws Exception {
        startGame(null);
        loginByDialog(account("bob", "0", true));

        // An amount of 0 gets no order from the server and leads to one pay 01 call plus the
        // failure toast.
        BZPay.getInstance().pay(game, order("T-zero", "0"), null);
        PayDialog refused = showing(PayDialog.class);
        refused.payButton.performClick();
        waitUntil(() -> player.calls.stream().filter("pay 01"::equals).count() == 1);
        assertFalse(refused.isShowing());
        assertEquals("示例游戏请求失败请稍后再试", ShadowToast.getTextOfLatestToast());

        BZPay.getInstance().pay(game, order("T-back", "6"), null);
        PayDialog back = showing(PayDialog.class);
        // Back reports pay 01 at once without a request, so the count is 2 and the server keeps no
        // order from either attempt.
        back.backButton.performClick();
        assertFalse(back.isShowing());
        assertEquals(2, player.calls.stream().filter("pay 01"::equals).count());
        assertTrue(StubServer.orders.isEmpty());
    }

    @Test
    public void payDialogReportsOneFailureAndToastsWhenTheServerIsDownOrSilent() throws Exception {
        startGame(null);
        loginByDialog(account("hal", "0", true));
        BZPay.getInstance().pay(game, order("T-down", "6"), null);
        PayDialog d = showing(PayDialog.class);
        // With the server down the click toasts and reports one failure; drain lets pending
        // requests finish before the dialog is checked.
        serverDown();
        d.payButton.performClick();
        toast("示例游戏请求失败请稍后再试");
        drain();
        waitUntil(() -> !d.isShowing());
        assertEquals(1, player.calls.stream().filter("pay 01"::equals).count());

        BZPay.getInstance().pay(game, order("T-silent", "6"), null);
        PayDialog s = showing(PayDialog.class);
        // A server that never answers still ends in the dialog closing and exactly one more pay
        // 01.
        serverSilent();
        s.payButton.performClick();
        waitUntil(() -> !s.isShowing());
        assertEquals(2, player.calls.stream().filter("pay 01"::equals).count());
    }

    @Test
    public void job9_channelPayBaseRegistersOrderAndHandsServerNumberToDoPay() throws Exception {
        startGame(ChannelPay.class.getName());
        channelLogin(account("cat", "0", true));
        // The SDK builds the plug-in from the class name put in BZ_PAY_PLUGIN by startGame.
        ChannelPay plugin = (ChannelPay) BZPay.getInstance().payPlugin;

        PayParams p = order("T-9", "6");
        BZPay.getInstance().pay(game, p, null);
        waitUntil(() -> !plugin.paid.isEmpty());

        StubServer.Order o = only("T-9");
        // The base hands doPay the very PayParams object the game passed, after overwriting its
        // outTradeNo with the server's outChannelNo and adding that number to bzExt.
        assertSame(p, plugin.paid.get(0));
        assertEquals(o.outChannelNo, p.getOutTradeNo());
        assertTrue(p.getBzExt(), p.getBzExt().contains(o.outChannelNo));
        // The direct route opens no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** A paid order of the player's, already on the server. */
    private static void paid(StubServer.Account a, String amount) {
        // Adds a server order numbered from the current order count and the user id, and marks its
        // outChannelNo as paid, so the player's trade includes this amount.
        StubServer.paidOrders.add(serverOrder("P" + StubServer.orders.size() + a.userId, a.userId, amount).outChannelNo);
    }

    @Test
    public void job9_payRulePastThresholdOpensPayPageWhoseBridgesSendTheOrder() throws Exception {
        // Rule 2 routes by paid amount; the 150 paid below is expected to put the player past the
        // channel's threshold, so paying opens the pay page.
        StubServer.channels.get("1001").payRules = "2";
        startGame(ChannelPay.class.getName());
        waitUntil(() -> SdkConfigManager.configMap != null);
        StubServer.Account a = account("dan", "0", true);
        paid(a, "150");
        channelLogin(a);
        // The route is only chosen once the player's trade is loaded after login.
        waitUntil(() -> SdkConfigManager.userTradeMap != null);

        BZPay.getInstance().pay(game, order("T-h5", "6"), null);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class, started).setup().get();
        ShadowWebView w = shadowOf(page.mWebView);
        assertEquals("file:///android_asset/bz_pay_plugin/html/pay.html", w.getLastLoadedUrl());
        // The page reads the order through the Order bridge, and it still carries the game's order
        // number T-h5.
        assertTrue(String.valueOf(js(page.mWebView, "Order", "getOrderInfo")).contains("\"outTradeNo\":\"T-h5\""));

        js(page.mWebView, "Wx", "pay");
        // The Wx bridge sends the order and the page is then called back as
        // javascript:paying("url").
        waitUntil(() -> w.getLastLoadedUrl().startsWith("javascript:paying("));
        StubServer.Order o = only("T-h5");
        assertEquals("wxH5", o.paytype);
        String js = w.getLastLoadedUrl();
        // Strips javascript:paying( and the closing parenthesis and parses the argument as a
        // one-element JSON array, which unescapes the quoted url.
        String url = new JSONArray("[" + js.substring("javascript:paying(".length(), js.length() - 1) + "]").getString(0);
        assertTrue(url, url.startsWith("weixin://") && url.contains(o.outChannelNo));
        js(page.mWebView, "Al", "pay");
        // Once this page has sent its order, a second bridge call only toasts the repeat-payment
        // message.
        assertEquals("请勿重复支付", ShadowToast.getTextOfLatestToast());
        assertTrue(navigate(page.mWebView, url));
        assertHandedOff(page, url);
        assertTrue(navigate(page.mWebView, intentLink(url)));
        assertHandedOff(page, url);
        js(page.mWebView, "BackGame", "jsClose");
        assertTrue(page.isFinishing());
        // The page route pays through the bridges, never through the plug-in's doPay.
        assertTrue(((ChannelPay) BZPay.getInstance().payPlugin).paid.isEmpty());

        // The player closes the next pay page before its order returns (requests held until then):
        // nothing more is shown.
        BZPay.getInstance().pay(game, order("T-h5b", "6"), null);
        // Building the activity consumes the intent started by pay, so the next
        // getNextStartedActivity is clear.
        ActivityController<PluginActivity> closed = Robolectric.buildActivity(PluginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        CountDownLatch later = new CountDownLatch(1);
        // Fills all threadCount executor threads with tasks blocked on the latch, so the Al
        // bridge's request is queued until countDown.
        for (int i = 0; i < HttpPoster.threadCount; i++) HttpPoster.executor.submit(() -> { later.await(); return null; });
        js(closed.get().mWebView, "Al", "pay");
        // The page is destroyed while its request is still held.
        closed.pause().stop().destroy();
        later.countDown();
        waitUntil(() -> StubServer.orders.values().stream().anyMatch(x -> "T-h5b".equals(x.outTradeNo)));
        drain();
        shadowOf(Looper.getMainLooper()).idle();
        // The order still reaches the server, but the destroyed page gets nothing: the latest
        // toast is still the one from before.
        assertEquals("请勿重复支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPageClosesWithToastWhenTheOrderIsRefused() throws Exception {
        // Rule 3 with count 0 means the single paid order below puts the player past the count, so
        // paying opens the page.
        StubServer.channels.get("1001").payRules = "3";
        StubServer.channels.get("1001").count = 0;
        startGame(ChannelPay.class.getName());
        waitUntil(() -> SdkConfigManager.configMap != null);
        StubServer.Account a = account("fox", "0", true);
        paid(a, "1");
        channelLogin(a);
        waitUntil(() -> SdkConfigManager.userTradeMap != null);

        BZPay.getInstance().pay(game, order("T-0", "0"), null);
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        js(page.mWebView, "Al", "pay");
        // A zero-amount order is refused; the page finishes itself and toasts the failure.
        waitUntil(() -> page.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("星辰游戏请求失败请稍后再试", ShadowToast.getTextOfLatestToast());
        // The refused order adds nothing, leaving only the paid order made for the test.
        assertEquals(1, StubServer.orders.size());
    }

    /** Loads the channel's pay rule and the player's trade as the SDK does, pays, and says which way the order went. */
    private String route(String rule) throws Exception {
        // Drains pending requests first so a late reply cannot refill the maps cleared below.
        drain();
        StubServer.channels.get("1001").payRules = rule;
        SdkConfigManager.configMap = null;
        SdkConfigManager.userTradeMap = null;
        SdkConfigManager.getInstance().loadChannelConfig();
        waitUntil(() -> SdkConfigManager.configMap != null);
        SdkConfigManager.getInstance().loadUserTrade();
        waitUntil(() -> SdkConfigManager.userTradeMap != null);
        ChannelPay plugin = (ChannelPay) BZPay.getInstance().payPlugin;
        int before = plugin.paid.size();
        // The order number includes the rule and the plug-in's paid count, so each call creates a
        // distinct order to find.
        BZPay.getInstance().pay(game, order("T-" + rule + before, "6"), null);
        // getNextStartedActivity also consumes the intent, so the next call of route starts clean.
        if (shadowOf(game).getNextStartedActivity() != null) return "page";
        waitUntil(() -> plugin.paid.size() > before);
        return "direct";
    }

    @Test
    public void payRulesCompareStrictlyWithDaysAmountAndCountOnceTheTradeIsKnown() throws Exception {
        startGame(ChannelPay.class.getName());
        StubServer.Account a = account("eli", "0", true);
        channelLogin(a);
        StubServer.Channel c = StubServer.channels.get("1001");
        c.amount = 100; c.count = 3; c.day = 7;
        // One day in milliseconds, used to move the registration time.
        long day = 24L * 3600 * 1000;

        a.regisTime = System.currentTimeMillis() - 6 * day;
        // With day 7, a player registered 6 days ago stays direct and one registered 8 days ago
        // goes to the page.
        assertEquals("direct", route("1"));
        a.regisTime = System.currentTimeMillis() - 8 * day;
        assertEquals("page", route("1"));

        paid(a, "60"); paid(a, "40");
        // Paid 60 plus 40 is exactly amount 100 and stays direct; one more makes 101 and goes to
        // the page.
        assertEquals("direct", route("2"));
        paid(a, "1");
        assertEquals("page", route("2"));
        // Three paid orders equal count 3 and stay direct; a fourth makes 4 and goes to the page.
        assertEquals("direct", route("3"));
        paid(a, "1");
        assertEquals("page", route("3"));

        // With the trade load failing, userTradeMap stays null and pay goes direct whatever the
        // rule.
        SdkConfigManager.userTradeMap = null;
        serverDown();
        SdkConfigManager.getInstance().loadUserTrade();
        drain();
        // The server is restarted before paying so the order itself can be registered.
        StubServer.start();
        ChannelPay plugin = (ChannelPay) BZPay.getInstance().payPlugin;
        int before = plugin.paid.size();
        BZPay.getInstance().pay(game, order("T-untraded", "6"), null);
        waitUntil(() -> plugin.paid.size() > before);
    }

    @Test
    public void job10_payGateSendsStrangersToLoginAndUnverifiedToRealName() throws Exception {
        startGame(null);
        // Before any login the gate refuses and opens the login dialog.
        assertFalse(BZSDK.getInstance().checkFcmPay(game, 6));
        showing(LoginDialog.class);

        loginByDialog(account("fay", "0", false));
        // Counts are taken before the check so only the dialogs it opens are measured.
        int realName = shown(RealNameDialog.class).size(), tips = shown(TipsDialog.class).size();
        assertFalse(BZSDK.getInstance().checkFcmPay(game, 6));
        // An unverified adult gets one more real-name dialog and no tips dialog.
        assertEquals(realName + 1, shown(RealNameDialog.class).size());
        assertEquals(tips, shown(TipsDialog.class).size());
    }

    @Test
    public void payGateFollowsUserTypeTotalAndPrice() throws Exception {
        startGame(null);
        loginByDialog(account("gil", "16", true));
        UToken t = BZSDK.getInstance().getUToken();
        assertEquals("02", t.getPiStatus());
        // Each row is userType, sumAmount, price, allowed: for example 16 allows 50 at 199 but
        // refuses 51 or a total of 200, 18 allows 100 up to 399, 8 refuses even 1, and 0 passes
        // past both limits.
        Object[][] cases = {
                {"8", 0, 1, false},
                {"16", 199, 50, true}, {"16", 199, 51, false}, {"16", 200, 50, false},
                {"18", 399, 100, true}, {"18", 0, 101, false}, {"18", 400, 100, false},
                {"0", 400, 101, true}};
        for (Object[] k : cases) {
            t.setUserType((String) k[0]);
            t.setSumAmount((Integer) k[1]);
            int tips = shown(TipsDialog.class).size();
            String name = k[0] + "/" + k[1] + "/" + k[2];
            assertEquals(name, k[3], BZSDK.getInstance().checkFcmPay(game, (Integer) k[2]));
            // Each refusal shows one more TipsDialog; each pass shows none.
            assertEquals(name, tips + ((Boolean) k[3] ? 0 : 1), shown(TipsDialog.class).size());
        }
        t.setUserType("8");
        // With these piStatus values the gate lets even a price of 1000 through for userType 8.
        for (String off : new String[]{null, "05", "19"}) {
            t.setPiStatus(off);
            assertTrue(off, BZSDK.getInstance().checkFcmPay(game, 1000));
        }
        int tips = shown(TipsDialog.class).size();
        // The exit button closes the tips dialog, leaving one fewer showing.
        showing(TipsDialog.class).exitButton.performClick();
        assertEquals(tips - 1, shown(TipsDialog.class).size());
    }
}
