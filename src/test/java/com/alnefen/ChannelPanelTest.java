/*
 * Robolectric tests of the channel's floating panel, a WebViewDialog whose WebView pages are
 * driven from the test through JavaScript bridge objects (REDPACKET, GIFTCODE, USER, BIND). Each
 * test logs a stub account in, usually submits a role, then opens the panel by clicking the
 * floating button. It checks results in three places: the values the bridge methods return, the
 * last URL the page loaded (the javascript: callbacks), and the StubServer state. Red packet data
 * only appears once a role has been submitted, so those tests call submitRole before openPanel.
 */
package com.alnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.data.GameGiftPackageService;
import com.fensatia.channellibary.dialog.WebViewDialog;
import com.fensatia.channellibary.utils.Md5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.StubServer;

public class ChannelPanelTest extends ChannelTestCase {

    /**
     * The floating button is taken to be the last child of the activity's content frame, so any
     * view added to that frame after it would be returned instead.
     */
    private View floatingButton() {
        ViewGroup content = act.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The dialog fragment is looked up by its class-name tag straight after the click, so it must
     * be attached synchronously or fragment() returns null and webView throws.
     */
    private WebView openPanel() {
        floatingButton().performClick();
        return webView(fragment(WebViewDialog.class));
    }

    /**
     * Finds the tab by its resource id name inside the dialog's own view; clicking a tab loads a
     * different page into the same WebView.
     */
    private void tab(String name) {
        fragment(WebViewDialog.class).getView().findViewById(id(name)).performClick();
    }

    /**
     * Walks every tab of the panel and checks which page each tab loads and what its bridge
     * returns for the logged-in player and role.
     */
    @Test
    public void floatingButtonOpensPanelWithRedPacketsGiftCodesAndMyPage() throws Exception {
        account("carol", "secret3");
        startGame();
        login("carol", "secret3");
        submitRole("r7", "12");
        WebView w = openPanel();
        WebViewDialog d = (WebViewDialog) fragment(WebViewDialog.class);
        // The panel window is anchored to the bottom-left corner.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, d.getDialog().getWindow().getAttributes().gravity);
        assertHas(lastUrl(w), "html/gift.html");
        // Red packet data is fetched asynchronously, and getData returns null until it arrives.
        waitUntil(() -> js(w, "REDPACKET", "getData") != null);
        assertHas((String) js(w, "REDPACKET", "getData"), "\"id\":201");
        tab("iv_tj_page");
        assertHas(lastUrl(w), "html/gift2.html");
        tab("iv_gift_package");
        assertHas(lastUrl(w), "html/gift-package.html");
        assertHas((String) js(w, "GIFTCODE", "getData"), "\"giftCode\":\"GIFT1001\"");
        // The bridge's get for GIFT1001 returns the stub's value "02".
        assertEquals("02", js(w, "GIFTCODE", "get", "GIFT1001"));
        // The gift code is also stored locally, where GameGiftPackageService reads it back under
        // app id 10001.
        assertEquals("GIFT1001", new GameGiftPackageService(act).getAll("10001").get(0).getGiftCode());
        tab("iv_my_page");
        assertHas(lastUrl(w), "html/my.html");
        assertHas((String) js(w, "USER", "getUser"), "\"loginName\":\"carol\"");
        assertHas((String) js(w, "USER", "getRoleInfo"), "\"roleId\":\"r7\"");
        // Returning to the red packet tab reloads gift.html.
        tab("iv_hb_page");
        assertHas(lastUrl(w), "html/gift.html");
    }

    /**
     * The account has one friend and a paid 6.00 order for role r7 on s1. With these, packets 101
     * (rule 0), 201 (rule 1) and 301 (rule 3) can be claimed and packets 102 and 202 cannot; the
     * test then checks withdrawals against the balance and the record list.
     */
    @Test
    public void redPacketsClaimByTheirRulesWithdrawWithinBalanceAndKeepRecords() throws Exception {
        StubServer.Account a = account("gus", "pw");
        a.friendNum = 1;
        startGame();
        login("gus", "pw");
        submitRole("r7", "12");
        StubServer.Order o = serverOrder("BZ9", a.userId, "6.00");
        o.roleId = "r7";
        o.serverId = "s1";
        StubServer.paidOrders.add("BZ9");
        WebView w = openPanel();
        waitUntil(() -> js(w, "REDPACKET", "getData") != null);
        // listRedcord answers "" at once and delivers the list later through the redcordData
        // callback; the list is empty because nothing has been claimed yet.
        assertEquals("", js(w, "REDPACKET", "listRedcord"));
        waitForUrl(w, "javascript:redcordData('[]')");
        js(w, "REDPACKET", "getPacket", "102", 0);
        js(w, "REDPACKET", "getPacket", "202", 1);
        // After 500 ms the last URL is still the redcordData call, so neither refused claim
        // produced a callback.
        settle(500);
        assertHas(lastUrl(w), "redcordData");
        for (String[] c : new String[][]{{"101", "0"}, {"201", "1"}, {"301", "3"}}) {
            js(w, "REDPACKET", "getPacket", c[0], Integer.parseInt(c[1]));
            // Each accepted claim calls back with a URL ending in ','<packet id>'), which
            // identifies which claim answered.
            waitForUrl(w, "','" + c[0] + "')");
            assertHas(lastUrl(w), "\"code\":\"0\"");
        }
        // A second claim of 101 gives no new callback, so the last URL still ends with the 301
        // answer.
        js(w, "REDPACKET", "getPacket", "101", 0);
        settle(500);
        assertHas(lastUrl(w), "'301')");
        assertEquals(3, StubServer.claimedPackets.size());
        // The three claims leave a balance of 2.50.
        assertHas((String) js(w, "REDPACKET", "getData"), "\"amount\":2.50,");
        // 9 exceeds the 2.50 balance, so the withdrawal is refused with the insufficient-balance
        // message.
        js(w, "REDPACKET", "withdraw", "9");
        waitForUrl(w, "notifyWithdrawResult(");
        assertHas(lastUrl(w), "余额不足");
        // 1.5 fits the balance, and 2.50 − 1.50 leaves the 1.00 checked on both the page and the
        // stub wallet.
        js(w, "REDPACKET", "withdraw", "1.5");
        waitForUrl(w, "','1.5')");
        assertHas(lastUrl(w), "\"code\":\"0\"");
        assertHas((String) js(w, "REDPACKET", "getData"), "\"amount\":1.00,");
        assertEquals(new BigDecimal("1.00"), StubServer.wallets.get("1001|" + a.userId).getBigDecimal("balance"));
        String records = (String) js(w, "REDPACKET", "listRedcord");
        // Four records result from three claims plus the accepted withdrawal, and the entry at
        // index 0 has recordType "2".
        assertEquals(4, JSON.parseArray(records).size());
        assertEquals("2", JSON.parseArray(records).getJSONObject(0).getString("recordType"));
    }

    /** The player logs in with role r7 at level 12 and opens the panel on its red packets. */
    private WebView redPackets(String name) throws Exception {
        startGame();
        login(name, "pw");
        submitRole("r7", "12");
        WebView w = openPanel();
        // Waits for the asynchronous red packet data so callers start with it loaded.
        waitUntil(() -> js(w, "REDPACKET", "getData") != null);
        return w;
    }

    /**
     * The wallet is seeded with one record, R0, and a 0.50 balance. Claiming 201 before the
     * records are first listed must not make the later list lose R0, so two entries come back.
     */
    @Test
    public void packetClaimedBeforeTheRecordsAreOpenedKeepsTheEarlierRecords() throws Exception {
        StubServer.Account a = account("ivy", "pw");
        StubServer.wallets.put("1001|" + a.userId, new JSONObject().fluentPut("balance", new BigDecimal("0.50"))
                .fluentPut("records", new JSONArray().fluentAdd(new JSONObject().fluentPut("recordNo", "R0")
                        .fluentPut("recordType", "1").fluentPut("recordStatus", "02").fluentPut("amount", new BigDecimal("0.50")))));
        WebView w = redPackets("ivy");
        js(w, "REDPACKET", "getPacket", "201", 1);
        waitForUrl(w, "','201')");
        // The first listRedcord call still answers "" and fetches the list asynchronously, even
        // though a claim has already happened.
        assertEquals("", js(w, "REDPACKET", "listRedcord"));
        waitForUrl(w, "javascript:redcordData(");
        assertEquals(2, JSON.parseArray((String) js(w, "REDPACKET", "listRedcord")).size());
    }

    /**
     * Packet 202 is refused at level 12. Once the stub holds level 30 for the role (key
     * "1001|user|s1|r7"), the same request succeeds, so the earlier refusal is not remembered.
     */
    @Test
    public void levelPacketAskedTooEarlyCanBeClaimedAfterLevelUp() throws Exception {
        StubServer.Account a = account("kim", "pw");
        WebView w = redPackets("kim");
        js(w, "REDPACKET", "getPacket", "202", 1);
        submitRole("r7", "30");
        waitUntil(() -> "30".equals(StubServer.roles.get("1001|" + a.userId + "|s1|r7").getString("roleLevel")));
        js(w, "REDPACKET", "getPacket", "202", 1);
        waitForUrl(w, "','202')");
        assertHas(lastUrl(w), "\"code\":\"0\"");
    }

    /**
     * Drives the BIND and USER bridges on the my page: phone binding by SMS code, ID card
     * verification and password change. Each outcome is checked by its toast and by the stub
     * account.
     */
    @Test
    public void myPageBindsPhoneAndIdCardAndChangesPassword() throws Exception {
        StubServer.Account a = account("hal", "old1");
        startGame();
        login("hal", "old1");
        WebView w = openPanel();
        tab("iv_my_page");
        // Asks for an SMS code for the phone with type "2"; the stub records the code under the
        // phone number.
        js(w, "BIND", "sendCode", "13800000001", "2");
        waitForUrl(w, "javascript:notifyResultH5(");
        assertHas(lastUrl(w), "\"code\":\"0\"");
        // A code that does not match is refused with a toast, and the phone is not bound.
        js(w, "BIND", "phone", "12345", "13800000001");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        js(w, "BIND", "phone", StubServer.smsCodes.get("13800000001"), "13800000001");
        toast("绑定成功");
        assertEquals("13800000001", a.phone);
        js(w, "BIND", "card", "Test Name", "110101199001011234");
        toast("认证成功");
        // Identity verification gives the stub account a pi, after which getUser reports
        // realNameStatus true.
        assertTrue(a.pi != null);
        assertHas((String) js(w, "USER", "getUser"), "\"realNameStatus\":true");
        js(w, "USER", "update", "wrong", "new2");
        toast("原密码错误");
        js(w, "USER", "update", "old1", "new2");
        toast("密码修改成功");
        // The stub keeps the MD5 of the new password, while the plain new password is saved in the
        // "bzUser" preferences.
        assertEquals(Md5Util.md5("new2", false), a.password);
        assertEquals("new2", act.getSharedPreferences("bzUser", Context.MODE_PRIVATE).getString("password", null));
    }

    /**
     * Hiding the button, switching user and logging out from the panel. Gift codes survive the
     * switch to a second account, while red packet data stays null because no role is submitted in
     * this test.
     */
    @Test
    public void myPageHidesButtonSwitchesUserKeepingGiftCodesAndLogsOut() throws Exception {
        account("ivy", "pw");
        StubServer.Account jay = account("jay", "pw");
        startGame();
        login("ivy", "pw");
        WebView w = openPanel();
        js(w, "USER", "hide");
        // The hide call's effect is only visible once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, floatingButton().getVisibility());
        js(w, "USER", "switchUser");
        // Switching user makes the game's last call "logout" and closes the panel; a login dialog
        // then waits for the next account.
        waitUntil(() -> game.calls.get(game.calls.size() - 1).equals("logout") && fragment(WebViewDialog.class) == null);
        loginInWaitingDialog(jay, "pw");
        assertEquals(View.VISIBLE, floatingButton().getVisibility());
        WebView w2 = openPanel();
        assertHas((String) js(w2, "GIFTCODE", "getData"), "GIFT1001");
        assertNull(js(w2, "REDPACKET", "getData"));
        js(w2, "USER", "logout");
        waitUntil(() -> game.calls.get(game.calls.size() - 1).equals("logout"));
        // Logging out from the panel also finishes the game activity.
        assertTrue(act.isFinishing());
    }
}
