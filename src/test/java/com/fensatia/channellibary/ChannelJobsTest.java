/*
 * Exercises the channel's login, registration, account-centre, help, role and lifecycle features
 * from the game's side. Each test starts from an action such as startGame, a dialog click or a
 * BZUser call. It then checks what reached the game's listener (game.calls, game.token), the
 * channel state in BZSDKImpl and CacheData, and the records StubServer keeps for accounts, tokens,
 * SMS codes, roles and events. Dialog views are reached by their id names through click, type,
 * text, visible and v, and waitUntil polls for work that finishes after background calls. The
 * later tests cover refusals and edge branches, and most end by checking that the server records
 * did not change.
 */
package com.fensatia.channellibary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnefen.ChannelTestCase;
import com.bytedance.applog.AppLog;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channellibary.base.WebViewActivity;
import com.fensatia.channellibary.dialog.*;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.DeviceInfo;
import com.fensatia.channellibary.utils.EmulatorDetectHelper;
import com.fensatia.channellibary.utils.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Channel jobs of issue 8, each from the game's call through BzhdProviderUser to the game's listener. */
public class ChannelJobsTest extends ChannelTestCase {

    /**
     * Shared start for tests that need a logged-in player1. It returns the login dialog, which
     * stays reachable for later clicks such as the help link.
     */
    Dialog loggedIn() throws Exception {
        account("player1", "secret1");
        startGame();
        return login("player1", "secret1");
    }

    /**
     * Expects the send-success toast, then reads the code StubServer recorded for that phone,
     * standing in for the code a player would receive.
     */
    String sms(String phone) throws Exception {
        toast("发送成功,此验证码15分钟内有效");
        return StubServer.smsCodes.get(phone);
    }

    @Test
    public void appStartShowsChannelLoginPage() throws Exception {
        // The Robolectric application is the SDK's BZApplication, so its start-up code has already
        // run.
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication() instanceof com.caltero.sdk.BZApplication);
        startGame();
        Dialog d = openLogin();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        // Of the four pages sharing the login dialog, only the login page is visible at first.
        assertTrue(visible(d, "login_content"));
        for (String page : new String[]{"regist_content", "send_code_update_page", "phone_regist_content"})
            assertEquals(page, View.GONE, v(d, page).getVisibility());
    }

    @Test
    public void channelInit() throws Exception {
        startGame();
        // Init is the only callback the game has received so far.
        assertEquals("[init 1]", game.calls.toString());
        assertEquals("10001", BZSDKImpl.getAppid());
        assertEquals("1001", BZSDKImpl.getChannelGameCode());
        // The game code only arrives after a background call, so the check polls for it.
        waitUntil(() -> "g1001".equals(BZSDKImpl.userInfo.getGameCode()));
        assertTrue(CacheData.giftPackageCode.contains("GIFT1001"));
        assertEquals("1", BZSDKImpl.userInfo.getPacket());
    }

    @Test
    public void accountLogin() throws Exception {
        StubServer.Account a = account("player1", "secret1");
        startGame();
        Dialog d = openLogin();
        loginInDialog(d, "player1", "secret1");
        assertEquals("[init 1, login 4]", game.calls.toString());
        assertEquals(a.userId, game.token.getUserID());
        // The token handed to the game is one the server issued for this user.
        assertEquals(a.userId, StubServer.tokens.get(game.token.getToken()));
        // 01 is reported for an account without a pi; the verified case further down gets 02.
        assertEquals("01", game.token.getPiStatus());
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, BZSDKImpl.floatingView.getVisibility());
        waitUntil(() -> "player1".equals(BZSDKImpl.userInfo.getNickName()));
        // The password is kept as entered in the bzUser preferences.
        assertEquals("secret1", act.getSharedPreferences("bzUser", 0).getString("password", null));
    }

    @Test
    public void registerByAccountAndAgreement() throws Exception {
        StubServer.Account inviter = account("inviter", "pw");
        startGame();
        Dialog d = openLogin();
        click(d, "btn_register_page");
        assertTrue(visible(d, "regist_content"));
        click(d, "agree_regist1");
        // The agreement link starts WebViewActivity; the test then builds that activity from the
        // same intent to see what it loads.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/agree.html", shadowOf(web).getLastLoadedUrl());

        // The inviter's user id goes in the invite-code field, and the server counts the new
        // account as the inviter's friend.
        type(d, "regist_loginname", "newbie", "regist_loginpwd", "pw123", "add_code", inviter.userId);
        click(d, "bt_regist");
        // After registering, the dialog goes back to the login page with the new name and password
        // already filled in.
        waitUntil(() -> visible(d, "login_content"));
        assertFalse(visible(d, "regist_content"));
        assertEquals("newbie", text(d, "et_user_name"));
        assertEquals("pw123", text(d, "et_password"));
        assertEquals(1, inviter.friendNum);
        assertNotNull(StubServer.accounts.get("newbie"));
    }

    @Test
    public void quickRegister() throws Exception {
        startGame();
        Dialog d = openLogin();
        click(d, "tv_quick_register");
        // Quick registration shows its result in a separate QuickDialog once the server has
        // answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof QuickDialog);
        Dialog q = ShadowDialog.getLatestDialog();
        String name = text(q, "tv_quick_account");
        StubServer.Account a = StubServer.accounts.get(name);
        // The server holds the MD5 of the shown password, as Md5Util.md5 with false computes it,
        // not the password itself.
        assertEquals(a.password, Md5Util.md5(text(q, "tv_quick_password"), false));
        assertEquals(name, text(d, "et_user_name"));
        click(q, "tv_quick_close");
        assertFalse(q.isShowing());
        // The login field keeps the generated password, so logging in with it reaches the game as
        // that account.
        loginInDialog(d, name, text(d, "et_password"));
        assertEquals(a.userId, game.token.getUserID());
    }

    @Test
    public void registerByPhone() throws Exception {
        startGame();
        Dialog d = openLogin();
        click(d, "btn_register_page");
        click(d, "tv_phone_regist");
        assertTrue(visible(d, "phone_regist_content"));
        type(d, "regist_user_phone", "13900001111");
        click(d, "tx_send_sms");
        // The invite code may be left empty for phone registration.
        type(d, "regist_phone_code", sms("13900001111"), "regist_password_phone", "pw9", "add_code2", "");
        click(d, "bt_regist_submit");
        waitUntil(() -> visible(d, "login_content"));
        assertEquals("13900001111", text(d, "et_user_name"));
        assertNotNull(StubServer.accounts.get("13900001111"));
        // The phone page has its own agreement link, which passes agree.html to the activity as
        // its url extra.
        click(d, "agree_regist2");
        assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("url").endsWith("/agree.html"));
    }

    @Test
    public void forgotPassword() throws Exception {
        // The account is linked to the phone number that the reset code is sent to.
        account("player1", "old").phone = "13800138000";
        startGame();
        Dialog d = openLogin();
        click(d, "tv_forget_pwd");
        assertTrue(visible(d, "send_code_update_page"));
        type(d, "et_user_phone", "13800138000");
        click(d, "tx_send_code");
        type(d, "et_code", sms("13800138000"), "et_password_new", "brandnew");
        click(d, "bt_pwd_submit");
        waitUntil(() -> visible(d, "login_content"));
        assertFalse(visible(d, "send_code_update_page"));
        loginInDialog(d, "player1", "brandnew");
        // The second game call is a login, so the new password is accepted.
        assertEquals("login 4", game.calls.get(1));
    }

    @Test
    public void userCentre() throws Exception {
        loggedIn();
        // The nickname is filled in after a background fetch, and the centre displays it, so the
        // test waits first.
        waitUntil(() -> "player1".equals(BZSDKImpl.userInfo.getNickName()));
        BZUser.getInstance().showAccountCenter(act);
        Dialog index = shownDialog();
        assertEquals("player1", text(index, "tv_login_nmae"));
        click(index, "ll_accnount");
        // Opening the account page closes the index dialog.
        Dialog acc = shownDialog();
        assertFalse(index.isShowing());
        assertEquals("player1", text(acc, "tv_login_name"));
        assertEquals("未认证", text(acc, "tv_BinPhoneStatus"));
        assertEquals("未认证", text(acc, "tv_RealNameStatus"));
        click(acc, "rl_phone");
        Dialog phone = shownDialog();
        assertTrue(phone instanceof BindPhoneDialog);
        type(phone, "et_user_phone", "13700002222");
        click(phone, "tv_send_sms");
        type(phone, "et_code", sms("13700002222"));
        // Waits for the send button to be hidden, which follows a successful send, before
        // submitting.
        waitUntil(() -> v(phone, "tv_send_sms").getVisibility() == View.GONE);
        click(phone, "bt_submit");
        waitUntil(() -> !phone.isShowing());
        assertEquals("13700002222", StubServer.accounts.get("player1").phone);

        // The centre is reopened so the statuses are read afresh after binding.
        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_accnount");
        acc = shownDialog();
        assertEquals("已认证", text(acc, "tv_BinPhoneStatus"));
        click(acc, "rl_name");
        Dialog card = shownDialog();
        assertTrue(card instanceof BindIdCardDialog);
        type(card, "et_user_name", "Zhang San", "et_user_card", "110101199003070035");
        click(card, "bt_submit");
        waitUntil(() -> !card.isShowing());
        // Real-name binding gives the server account a pi, which later logins report to the game.
        assertNotNull(StubServer.accounts.get("player1").pi);
        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_accnount");
        assertEquals("已认证", text(shownDialog(), "tv_RealNameStatus"));

        BZUser.getInstance().showAccountCenter(act);
        // This item hides the floating view; closing the reopened centre with iv_close shows it
        // again.
        click(shownDialog(), "ll_flow_out");
        assertEquals(View.GONE, BZSDKImpl.floatingView.getVisibility());
        BZUser.getInstance().showAccountCenter(act);
        index = shownDialog();
        click(index, "iv_close");
        assertFalse(index.isShowing());
        assertEquals(View.VISIBLE, BZSDKImpl.floatingView.getVisibility());
    }

    @Test
    public void helpFromLoginAndUserCentre() throws Exception {
        StubServer.helpInfo.put("phone", "400-123-4567");
        Dialog d = loggedIn();
        click(d, "tv_kf");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog);
        Dialog help = ShadowDialog.getLatestDialog();
        // The phone number from StubServer's help info is shown after a fixed prefix, and
        // wechatName comes from the same reply.
        assertEquals("客服电话 400-123-4567", text(help, "phone"));
        assertEquals("example-service", text(help, "wechatName"));
        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_kf");
        // The centre's help item must open a new HelpDialog, so the first one is excluded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog() instanceof HelpDialog);
        Dialog help2 = ShadowDialog.getLatestDialog();
        assertEquals("客服电话 400-123-4567", text(help2, "phone"));
        // Hides the floating view first, to show that closing help brings it back.
        BZSDKImpl.hideFloatingView();
        click(help2, "tv_help_close");
        assertFalse(help2.isShowing());
        assertEquals(View.VISIBLE, BZSDKImpl.floatingView.getVisibility());
    }

    @Test
    public void logoutAndSwitch() throws Exception {
        loggedIn();
        String uid = game.token.getUserID();
        // After switchLogin the game is logged in as a second account, player2.
        BZUser.getInstance().switchLogin(act);
        loginInWaitingDialog(account("player2", "pw2"), "pw2");

        String token = game.token.getToken();
        BZUser.getInstance().logout(act);
        waitUntil(() -> game.calls.contains("logout"));
        // Logout removes the token at the server as well as telling the game.
        assertFalse(StubServer.tokens.containsKey(token));
        assertEquals(View.GONE, BZSDKImpl.floatingView.getVisibility());

        login("player1", "secret1");
        // Logging player1 in again gives the same user id as at the start.
        assertEquals(uid, game.token.getUserID());
        String token2 = game.token.getToken();
        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_logout");
        // Logging out from the centre acts like BZUser.logout: a second logout callback, the token
        // removed at the server, and the SDK's token cleared.
        waitUntil(() -> !StubServer.tokens.containsKey(token2) && java.util.Collections.frequency(game.calls, "logout") == 2);
        assertNull(BZSDK.getInstance().getUToken().getToken());
        assertEquals(View.GONE, BZSDKImpl.floatingView.getVisibility());
    }

    @Test
    public void submitRole() throws Exception {
        loggedIn();
        UserExtraData role = new UserExtraData();
        role.setRoleId("r1"); role.setRoleName("hero"); role.setServerId("s1"); role.setServerName("one");
        role.setRoleLevel("12"); role.setVipLevel("2");
        // The role is cached at once, before any server reply, so it is checked without waiting.
        BZUser.getInstance().submitExtraData(act, role);
        assertEquals("hero", CacheData.roleInfo.getRoleName());
        // StubServer keys a role by channel game code, user id, server id and role id joined by
        // bars; for a user id of 7 this gives 1001|7|s1|r1.
        String key = "1001|" + game.token.getUserID() + "|s1|r1";
        waitUntil(() -> StubServer.roles.containsKey(key));
        assertEquals("12", StubServer.roles.get(key).getString("roleLevel"));
        assertEquals("1", StubServer.roles.get(key).getString("infoType"));
    }

    @Test
    public void lifecycleBridge() throws Exception {
        loggedIn();
        BZSDK sdk = BZSDK.getInstance();
        sdk.onStart(act);
        sdk.onResume(act);
        sdk.onPause(act);
        sdk.onStop(act);
        // AppLog records resume and pause with the activity's class name.
        assertTrue(AppLog.events.contains("onResume " + act.getClass().getName()));
        assertTrue(AppLog.events.contains("onPause " + act.getClass().getName()));
        View button = BZSDKImpl.floatingView;
        assertNotNull(button.getParent());
        // onDestroy takes the floating view out of its parent and clears the static reference.
        sdk.onDestroy(act);
        assertNull(button.getParent());
        assertNull(BZSDKImpl.floatingView);
    }

    // ---- rules, branches and error paths ----

    @Test
    public void shortAppIdIsZeroPaddedForTheChannelCheck() throws Exception {
        // The server's channel app id is 00042 while the SDK param is 42. The channel pads 42 with
        // zeros to five characters, the length of 10001, and the game code still arrives, so the
        // channel check passed.
        StubServer.channels.get("1001").appId = "00042";
        BZSDK.getInstance().getSDKParams().put("BZ_APPID", "42");
        startGame();
        assertEquals("00042", BZSDKImpl.getAppid());
        waitUntil(() -> "g1001".equals(BZSDKImpl.userInfo.getGameCode()));
    }

    @Test
    public void loginRefusals() throws Exception {
        account("player1", "secret1");
        startGame();
        Dialog d = openLogin();
        // Each refusal is seen by its toast; the dialog stays open, and no login reaches the game
        // or the server.
        type(d, "et_user_name", "", "et_password", "secret1");
        click(d, "bt_login");
        toast("请输入用户名");
        type(d, "et_user_name", "player1", "et_password", "");
        click(d, "bt_login");
        toast("请输入密码");
        type(d, "et_user_name", "player1", "et_password", "wrong");
        click(d, "bt_login");
        toast("用户名或密码错误");
        assertTrue(d.isShowing());
        assertEquals("[init 1]", game.calls.toString());
        assertTrue(StubServer.tokens.isEmpty());
    }

    @Test
    public void verifiedPlayerLoginReportsPi() throws Exception {
        StubServer.Account a = account("adult", "pw");
        // An account with a pi is verified: the token reports status 02, the pi and user type 0,
        // and an event carrying the pi reaches the server.
        a.pi = "pi-adult";
        startGame();
        login("adult", "pw");
        assertEquals("02", game.token.getPiStatus());
        assertEquals("pi-adult", game.token.getPi());
        assertEquals("0", game.token.getUserType());
        waitUntil(() -> StubServer.events.stream().anyMatch(e -> "pi-adult".equals(e.getString("pi"))));
    }

    @Test
    public void savedAccountLogsInByItselfOncePerProcess() throws Exception {
        account("player1", "secret1");
        startGame();
        // Saves player1's name and password in the account file, joined by a dash, which the
        // channel then uses for an automatic login.
        com.fensatia.channellibary.utils.FileUtil.writeToFile("player1-secret1", "account");
        openLogin();
        waitUntil(() -> game.calls.contains("login 4"));
        BZUser.getInstance().logout(act);
        waitUntil(() -> game.calls.contains("logout"));
        BZUser.getInstance().switchLogin(act);
        Dialog d = shownDialog();
        // Gives a second automatic login time to happen; none may, since it runs only once per
        // process.
        Thread.sleep(300);
        shownDialog();
        assertTrue(d.isShowing());
        assertEquals("player1", text(d, "et_user_name"));
        assertEquals("[init 1, login 4, logout]", game.calls.toString());
    }

    @Test
    public void registerRefusals() throws Exception {
        // taken exists both as a name and through its phone, so both registration pages meet a
        // duplicate.
        account("taken", "pw").phone = "13800138000";
        startGame();
        Dialog d = openLogin();
        click(d, "btn_register_page");
        type(d, "regist_loginname", "", "regist_loginpwd", "pw");
        click(d, "bt_regist");
        toast("请输入用户名");
        type(d, "regist_loginname", "someone", "regist_loginpwd", "");
        click(d, "bt_regist");
        toast("请输入密码");
        type(d, "regist_loginname", "taken", "regist_loginpwd", "pw");
        click(d, "bt_regist");
        toast("用户名已存在");
        assertTrue(visible(d, "regist_content"));

        click(d, "tv_phone_regist");
        // A five-digit number fails the phone check before any code is sent.
        type(d, "regist_user_phone", "12345");
        click(d, "tx_send_sms");
        toast("请输入正确的手机号码");
        type(d, "regist_user_phone", "13800138000");
        click(d, "tx_send_sms");
        toast("该手机号已注册");
        type(d, "regist_user_phone", "13900001111");
        click(d, "tx_send_sms");
        sms("13900001111");
        type(d, "regist_phone_code", "", "regist_password_phone", "pw");
        click(d, "bt_regist_submit");
        toast("请输入验证码");
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(d, "regist_phone_code", "000000".equals(StubServer.smsCodes.get("13900001111")) ? "111111" : "000000");
        click(d, "bt_regist_submit");
        toast("验证码错误");
        assertTrue(visible(d, "phone_regist_content"));
        // Only taken is on the server, so no refused step created an account.
        assertEquals(1, StubServer.accounts.size());
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        account("player1", "old").phone = "13800138000";
        startGame();
        Dialog d = openLogin();
        click(d, "tv_forget_pwd");
        // A ten-digit number is refused as a phone number.
        type(d, "et_user_phone", "1380013800");
        click(d, "tx_send_code");
        toast("请输入正确的手机号码");
        type(d, "et_user_phone", "13911112222");
        click(d, "tx_send_code");
        toast("该手机号未注册");
        // Every field except the code is filled, to reach the missing-information toast.
        type(d, "et_user_phone", "13800138000", "et_code", "", "et_password_new", "new");
        click(d, "bt_pwd_submit");
        toast("请输入对应信息");
        click(d, "tx_send_code");
        String code = sms("13800138000");
        // The same choice of a code that cannot match the sent one.
        type(d, "et_code", code.equals("000000") ? "111111" : "000000");
        click(d, "bt_pwd_submit");
        toast("验证码错误");
        assertTrue(visible(d, "send_code_update_page"));
        // The stored password is still the MD5 of old.
        assertEquals(Md5Util.md5("old", false), StubServer.accounts.get("player1").password);
        click(d, "bt_pwd_back");
        assertTrue(visible(d, "login_content"));
    }

    @Test
    public void bindRefusals() throws Exception {
        loggedIn();
        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_accnount");
        click(shownDialog(), "rl_phone");
        Dialog phone = shownDialog();
        type(phone, "et_user_phone", "2370000222");
        click(phone, "tv_send_sms");
        toast("请输入正确的手机号码");
        type(phone, "et_user_phone", "13700002222");
        click(phone, "tv_send_sms");
        String code = sms("13700002222");
        // A code one character shorter than the sent one gets its own toast, different from the
        // one for a wrong code of full length.
        type(phone, "et_code", code.substring(1));
        click(phone, "bt_submit");
        toast("请输入正确的验证码");
        type(phone, "et_code", code.equals("000000") ? "111111" : "000000");
        click(phone, "bt_submit");
        toast("验证码错误");
        assertTrue(phone.isShowing());
        // No phone is bound after the refusals.
        assertNull(StubServer.accounts.get("player1").phone);
        click(phone, "cancel");
        assertFalse(phone.isShowing());

        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_accnount");
        click(shownDialog(), "rl_name");
        Dialog card = shownDialog();
        type(card, "et_user_name", "Zhang San", "et_user_card", "");
        click(card, "bt_submit");
        toast("请输入身份证号码");
        type(card, "et_user_name", "", "et_user_card", "110101199003070035");
        click(card, "bt_submit");
        toast("请输入真实姓名");
        // A card number differing in one digit from the accepted one used in userCentre is refused
        // as wrong identity data.
        type(card, "et_user_name", "Zhang San", "et_user_card", "110101199013070035");
        click(card, "bt_submit");
        toast("身份信息不正确");
        assertTrue(card.isShowing());
        assertFalse(BZSDKImpl.userInfo.isRealNameStatus());
    }

    @Test
    public void loginWithoutPhoneStatePermission() throws Exception {
        // Nulls the private static deviceInfo field by reflection so the login runs with it unset,
        // then takes the phone-state permission away in the telephony shadow.
        Field f = DeviceInfo.class.getDeclaredField("deviceInfo");
        f.setAccessible(true);
        f.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        loggedIn();
        // Even without that permission, the device number has 32 characters.
        assertEquals(32, BZSDKImpl.userInfo.getDeviceNo().length());
    }

    @Test
    public void emulatorCheckOfAnAppWithoutMetaData() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null meta-data Bundle, the check returns false instead of failing.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = null;
        assertFalse(EmulatorDetectHelper.isAdopt(a));
    }

    @Test
    public void boundAccountIsNotOfferedBindingAgain() throws Exception {
        StubServer.Account a = account("player1", "secret1");
        a.phone = "13800138000";
        a.pi = "pi-1";
        startGame();
        login("player1", "secret1");
        waitUntil(() -> BZSDKImpl.userInfo.isBinPhoneStatus());
        BZUser.getInstance().showAccountCenter(act);
        click(shownDialog(), "ll_accnount");
        Dialog acc = shownDialog();
        assertEquals("已认证", text(acc, "tv_BinPhoneStatus"));
        assertEquals("已认证", text(acc, "tv_RealNameStatus"));
        click(acc, "rl_phone");
        // With both bindings done, each row answers with a toast instead of opening a binding
        // dialog, and the account page stays shown.
        assertEquals("您已绑定手机", ShadowToast.getTextOfLatestToast());
        click(acc, "rl_name");
        assertEquals("您已实名", ShadowToast.getTextOfLatestToast());
        assertSame(acc, shownDialog());
        assertTrue(acc.isShowing());
    }
}
