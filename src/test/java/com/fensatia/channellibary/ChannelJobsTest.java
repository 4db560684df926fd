package com.fensatia.channellibary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channellibary.base.WebViewActivity;
import com.fensatia.channellibary.dialog.*;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.Md5Util;
import com.quickjoy.adplus.ADP;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.GameListener;
import testsupport.SdkTestCase;

/** Channel jobs of issue 8, each from the game's call through BzhdProviderUser to the game's listener. */
public class ChannelJobsTest extends SdkTestCase {
    Activity act;
    GameListener game = new GameListener();

    @Before
    public void clean() {
        BZSDKImpl.floatingView = null;
        BaiduAction.events.clear();
        AppLog.events.clear();
        ADP.events.clear();
    }

    void start() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        BZSDK.getInstance().setSDKListener(game);
        BZSDK.getInstance().init(act, BZSDK.getInstance().getAppID(), BZSDK.getInstance().getAppKey());
    }

    Dialog shown() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    Dialog openLogin() {
        BZUser.getInstance().login(act);
        return shown();
    }

    <T extends View> T v(Dialog d, String name) {
        return d.findViewById(act.getResources().getIdentifier(name, "id", act.getPackageName()));
    }

    String text(Dialog d, String name) { return ((TextView) v(d, name)).getText().toString(); }

    void type(Dialog d, String... nameText) {
        for (int i = 0; i < nameText.length; i += 2) ((TextView) v(d, nameText[i])).setText(nameText[i + 1]);
    }

    void click(Dialog d, String name) { v(d, name).performClick(); }

    boolean visible(Dialog d, String name) { return v(d, name).getVisibility() == View.VISIBLE; }

    static StubServer.Account account(String name, String pwd, String phone) {
        StubServer.Account a = account(name, pwd);
        a.phone = phone;
        return a;
    }

    void login(Dialog d, String name, String pwd) throws Exception {
        int n = game.calls.size();
        type(d, "et_user_name", name, "et_password", pwd);
        click(d, "bt_login");
        waitUntil(() -> game.calls.size() > n);
    }

    Dialog loggedIn() throws Exception {
        account("player1", "secret1", null);
        start();
        Dialog d = openLogin();
        login(d, "player1", "secret1");
        return d;
    }

    String sms(String phone) throws Exception {
        toast("发送成功,此验证码15分钟内有效");
        return StubServer.smsCodes.get(phone);
    }

    void toast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void registered(String userId, String name) {
        assertTrue(BaiduAction.events.contains("logAction REGISTER"));
        assertTrue(AppLog.events.contains("onEventRegister method=regist success=true"));
        assertTrue(ADP.events.contains("account userId=" + userId + " userName=" + name));
    }

    @Test
    public void appStartShowsChannelLoginPage() {
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication() instanceof com.caltero.sdk.BZApplication);
        start();
        Dialog d = openLogin();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        assertTrue(visible(d, "login_content"));
        for (String page : new String[]{"regist_content", "send_code_update_page", "phone_regist_content"})
            assertEquals(page, View.GONE, v(d, page).getVisibility());
    }

    @Test
    public void channelInit() throws Exception {
        start();
        assertEquals("[init 1]", game.calls.toString());
        assertEquals("10001", BZSDKImpl.getAppid());
        assertEquals("1001", BZSDKImpl.getChannelGameCode());
        waitUntil(() -> "g1001".equals(BZSDKImpl.userInfo.getGameCode()));
        assertTrue(CacheData.giftPackageCode.contains("GIFT1001"));
        assertEquals("1", BZSDKImpl.userInfo.getPacket());
    }

    @Test
    public void accountLogin() throws Exception {
        StubServer.Account a = account("player1", "secret1", null);
        start();
        Dialog d = openLogin();
        login(d, "player1", "secret1");
        assertEquals("[init 1, login 4]", game.calls.toString());
        assertEquals(a.userId, game.token.getUserID());
        assertEquals(a.userId, StubServer.tokens.get(game.token.getToken()));
        assertEquals("01", game.token.getPiStatus());
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, BZSDKImpl.floatingView.getVisibility());
        assertTrue(BaiduAction.events.contains("logAction LOGIN"));
        waitUntil(() -> "player1".equals(BZSDKImpl.userInfo.getNickName()));
        assertEquals("secret1", act.getSharedPreferences("bzUser", 0).getString("password", null));
    }

    @Test
    public void registerByAccountAndAgreement() throws Exception {
        StubServer.Account inviter = account("inviter", "pw", null);
        start();
        Dialog d = openLogin();
        click(d, "btn_register_page");
        assertTrue(visible(d, "regist_content"));
        click(d, "agree_regist1");
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/agree.html", shadowOf(web).getLastLoadedUrl());

        type(d, "regist_loginname", "newbie", "regist_loginpwd", "pw123", "add_code", inviter.userId);
        click(d, "bt_regist");
        waitUntil(() -> visible(d, "login_content"));
        assertFalse(visible(d, "regist_content"));
        assertEquals("newbie", text(d, "et_user_name"));
        assertEquals("pw123", text(d, "et_password"));
        assertEquals(1, inviter.friendNum);
        registered(StubServer.accounts.get("newbie").userId, "newbie");
    }

    @Test
    public void quickRegister() throws Exception {
        start();
        Dialog d = openLogin();
        click(d, "tv_quick_register");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof QuickDialog);
        Dialog q = ShadowDialog.getLatestDialog();
        String name = text(q, "tv_quick_account");
        StubServer.Account a = StubServer.accounts.get(name);
        assertEquals(a.password, Md5Util.md5(text(q, "tv_quick_password"), false));
        assertEquals(name, text(d, "et_user_name"));
        registered(a.userId, a.userId);
        click(q, "tv_quick_close");
        assertFalse(q.isShowing());
        login(d, name, text(d, "et_password"));
        assertEquals(a.userId, game.token.getUserID());
    }

    @Test
    public void registerByPhone() throws Exception {
        start();
        Dialog d = openLogin();
        click(d, "btn_register_page");
        click(d, "tv_phone_regist");
        assertTrue(visible(d, "phone_regist_content"));
        type(d, "regist_user_phone", "13900001111");
        click(d, "tx_send_sms");
        type(d, "regist_phone_code", sms("13900001111"), "regist_password_phone", "pw9", "add_code2", "");
        click(d, "bt_regist_submit");
        waitUntil(() -> visible(d, "login_content"));
        assertEquals("13900001111", text(d, "et_user_name"));
        String id = StubServer.accounts.get("13900001111").userId;
        registered(id, id);
        click(d, "agree_regist2");
        assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("url").endsWith("/agree.html"));
    }

    @Test
    public void forgotPassword() throws Exception {
        account("player1", "old", "13800138000");
        start();
        Dialog d = openLogin();
        click(d, "tv_forget_pwd");
        assertTrue(visible(d, "send_code_update_page"));
        type(d, "et_user_phone", "13800138000");
        click(d, "tx_send_code");
        type(d, "et_code", sms("13800138000"), "et_password_new", "brandnew");
        click(d, "bt_pwd_submit");
        waitUntil(() -> visible(d, "login_content"));
        assertFalse(visible(d, "send_code_update_page"));
        login(d, "player1", "brandnew");
        assertEquals("login 4", game.calls.get(1));
    }

    @Test
    public void userCentre() throws Exception {
        loggedIn();
        waitUntil(() -> "player1".equals(BZSDKImpl.userInfo.getNickName()));
        BZUser.getInstance().showAccountCenter(act);
        Dialog index = shown();
        assertEquals("player1", text(index, "tv_login_nmae"));
        click(index, "ll_accnount");
        Dialog acc = shown();
        assertFalse(index.isShowing());
        assertEquals("player1", text(acc, "tv_login_name"));
        assertEquals("未认证", text(acc, "tv_BinPhoneStatus"));
        assertEquals("未认证", text(acc, "tv_RealNameStatus"));
        click(acc, "rl_phone");
        Dialog phone = shown();
        assertTrue(phone instanceof BindPhoneDialog);
        type(phone, "et_user_phone", "13700002222");
        click(phone, "tv_send_sms");
        type(phone, "et_code", sms("13700002222"));
        waitUntil(() -> v(phone, "tv_send_sms").getVisibility() == View.GONE);
        click(phone, "bt_submit");
        waitUntil(() -> !phone.isShowing());
        assertEquals("13700002222", StubServer.accounts.get("player1").phone);

        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_accnount");
        acc = shown();
        assertEquals("已认证", text(acc, "tv_BinPhoneStatus"));
        click(acc, "rl_name");
        Dialog card = shown();
        assertTrue(card instanceof BindIdCardDialog);
        type(card, "et_user_name", "Zhang San", "et_user_card", "110101199003070035");
        click(card, "bt_submit");
        waitUntil(() -> !card.isShowing());
        assertNotNull(StubServer.accounts.get("player1").pi);
        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_accnount");
        assertEquals("已认证", text(shown(), "tv_RealNameStatus"));

        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_flow_out");
        assertEquals(View.GONE, BZSDKImpl.floatingView.getVisibility());
        BZUser.getInstance().showAccountCenter(act);
        index = shown();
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
        assertEquals("customer service 400-123-4567", text(help, "phone"));
        assertEquals("example-service", text(help, "wechatName"));
        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_kf");
        waitUntil(() -> ShadowDialog.getLatestDialog() != help && ShadowDialog.getLatestDialog() instanceof HelpDialog);
        Dialog help2 = ShadowDialog.getLatestDialog();
        assertEquals("customer service 400-123-4567", text(help2, "phone"));
        BZSDKImpl.hideFloatingView();
        click(help2, "tv_help_close");
        assertFalse(help2.isShowing());
        assertEquals(View.VISIBLE, BZSDKImpl.floatingView.getVisibility());
    }

    @Test
    public void logoutAndSwitch() throws Exception {
        loggedIn();
        String token = game.token.getToken(), uid = game.token.getUserID();
        BZUser.getInstance().logout(act);
        waitUntil(() -> game.calls.contains("logout"));
        assertFalse(StubServer.tokens.containsKey(token));
        assertEquals(View.GONE, BZSDKImpl.floatingView.getVisibility());

        StubServer.Account p2 = account("player2", "pw2", null);
        BZUser.getInstance().switchLogin(act);
        waitUntil(() -> game.calls.lastIndexOf("login 4") > 1);
        assertEquals(uid, game.token.getUserID());
        BZUser.getInstance().logout(act);
        waitUntil(() -> game.calls.lastIndexOf("logout") > 1);
        BZUser.getInstance().switchLogin(act);
        Dialog d = shown();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        login(d, "player2", "pw2");
        assertEquals(p2.userId, game.token.getUserID());

        String token2 = game.token.getToken();
        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_logout");
        waitUntil(() -> !StubServer.tokens.containsKey(token2) && java.util.Collections.frequency(game.calls, "logout") == 3);
        assertNull(BZSDK.getInstance().getUToken().getToken());
        assertEquals(View.GONE, BZSDKImpl.floatingView.getVisibility());
    }

    @Test
    public void submitRole() throws Exception {
        loggedIn();
        UserExtraData role = new UserExtraData();
        role.setRoleId("r1"); role.setRoleName("hero"); role.setServerId("s1"); role.setServerName("one");
        role.setRoleLevel("12"); role.setVipLevel("2");
        BZUser.getInstance().submitExtraData(act, role);
        assertEquals("hero", CacheData.roleInfo.getRoleName());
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
        assertTrue(AppLog.events.contains("onResume " + act.getClass().getName()));
        assertTrue(AppLog.events.contains("onPause " + act.getClass().getName()));
        View button = BZSDKImpl.floatingView;
        assertNotNull(button.getParent());
        sdk.onDestroy(act);
        assertNull(button.getParent());
        assertNull(BZSDKImpl.floatingView);
    }

    // ---- rules, branches and error paths ----

    @Test
    public void shortAppIdIsZeroPaddedForTheChannelCheck() throws Exception {
        StubServer.channels.get("1001").appId = "00042";
        BZSDK.getInstance().getSDKParams().put("BZ_APPID", "42");
        start();
        assertEquals("00042", BZSDKImpl.getAppid());
        waitUntil(() -> "g1001".equals(BZSDKImpl.userInfo.getGameCode()));
    }

    @Test
    public void loginRefusals() throws Exception {
        account("player1", "secret1", null);
        start();
        Dialog d = openLogin();
        login0(d, "", "secret1");
        toast("请输入用户名");
        login0(d, "player1", "");
        toast("请输入密码");
        login0(d, "player1", "wrong");
        toast("用户名或密码错误");
        assertTrue(d.isShowing());
        assertEquals("[init 1]", game.calls.toString());
        assertTrue(StubServer.tokens.isEmpty());
    }

    void login0(Dialog d, String name, String pwd) {
        type(d, "et_user_name", name, "et_password", pwd);
        click(d, "bt_login");
    }

    @Test
    public void verifiedPlayerLoginReportsPi() throws Exception {
        StubServer.Account a = account("adult", "pw", null);
        a.pi = "pi-adult";
        start();
        login(openLogin(), "adult", "pw");
        assertEquals("02", game.token.getPiStatus());
        assertEquals("pi-adult", game.token.getPi());
        assertEquals("0", game.token.getUserType());
        waitUntil(() -> StubServer.events.stream().anyMatch(e -> "pi-adult".equals(e.getString("pi"))));
    }

    @Test
    public void savedAccountLogsInByItselfOncePerProcess() throws Exception {
        account("player1", "secret1", null);
        start();
        com.fensatia.channellibary.utils.FileUtil.writeToFile("player1-secret1", "account");
        openLogin();
        waitUntil(() -> game.calls.contains("login 4"));
        BZUser.getInstance().logout(act);
        waitUntil(() -> game.calls.contains("logout"));
        BZUser.getInstance().switchLogin(act);
        Dialog d = shown();
        Thread.sleep(300);
        shown();
        assertTrue(d.isShowing());
        assertEquals("player1", text(d, "et_user_name"));
        assertEquals("[init 1, login 4, logout]", game.calls.toString());
    }

    @Test
    public void registerRefusals() throws Exception {
        account("taken", "pw", "13800138000");
        start();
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
        type(d, "regist_phone_code", "000000".equals(StubServer.smsCodes.get("13900001111")) ? "111111" : "000000");
        click(d, "bt_regist_submit");
        toast("验证码错误");
        assertTrue(visible(d, "phone_regist_content"));
        assertEquals(1, StubServer.accounts.size());
        assertFalse(BaiduAction.events.contains("logAction REGISTER"));
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        account("player1", "old", "13800138000");
        start();
        Dialog d = openLogin();
        click(d, "tv_forget_pwd");
        type(d, "et_user_phone", "1380013800");
        click(d, "tx_send_code");
        toast("请输入正确的手机号码");
        type(d, "et_user_phone", "13911112222");
        click(d, "tx_send_code");
        toast("该手机号未注册");
        type(d, "et_user_phone", "13800138000", "et_code", "", "et_password_new", "new");
        click(d, "bt_pwd_submit");
        toast("请输入对应信息");
        click(d, "tx_send_code");
        String code = sms("13800138000");
        type(d, "et_code", code.equals("000000") ? "111111" : "000000");
        click(d, "bt_pwd_submit");
        toast("验证码错误");
        assertTrue(visible(d, "send_code_update_page"));
        assertEquals(Md5Util.md5("old", false), StubServer.accounts.get("player1").password);
        click(d, "bt_pwd_back");
        assertTrue(visible(d, "login_content"));
    }

    @Test
    public void bindRefusals() throws Exception {
        loggedIn();
        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_accnount");
        click(shown(), "rl_phone");
        Dialog phone = shown();
        type(phone, "et_user_phone", "2370000222");
        click(phone, "tv_send_sms");
        toast("请输入正确的手机号码");
        type(phone, "et_user_phone", "13700002222");
        click(phone, "tv_send_sms");
        String code = sms("13700002222");
        type(phone, "et_code", code.substring(1));
        click(phone, "bt_submit");
        toast("请输入正确的验证码");
        type(phone, "et_code", code.equals("000000") ? "111111" : "000000");
        click(phone, "bt_submit");
        toast("验证码错误");
        assertTrue(phone.isShowing());
        assertNull(StubServer.accounts.get("player1").phone);
        click(phone, "cancel");
        assertFalse(phone.isShowing());

        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_accnount");
        click(shown(), "rl_name");
        Dialog card = shown();
        type(card, "et_user_name", "Zhang San", "et_user_card", "");
        click(card, "bt_submit");
        toast("请输入身份证号码");
        type(card, "et_user_name", "", "et_user_card", "110101199003070035");
        click(card, "bt_submit");
        toast("请输入真实姓名");
        type(card, "et_user_name", "Zhang San", "et_user_card", "110101199013070035");
        click(card, "bt_submit");
        toast("身份信息不正确");
        assertTrue(card.isShowing());
        assertFalse(BZSDKImpl.userInfo.isRealNameStatus());
    }

    @Test
    public void boundAccountIsNotOfferedBindingAgain() throws Exception {
        StubServer.Account a = account("player1", "secret1", "13800138000");
        a.pi = "pi-1";
        start();
        login(openLogin(), "player1", "secret1");
        waitUntil(() -> BZSDKImpl.userInfo.isBinPhoneStatus());
        BZUser.getInstance().showAccountCenter(act);
        click(shown(), "ll_accnount");
        Dialog acc = shown();
        assertEquals("已认证", text(acc, "tv_BinPhoneStatus"));
        assertEquals("已认证", text(acc, "tv_RealNameStatus"));
        click(acc, "rl_phone");
        assertEquals("您已绑定手机", ShadowToast.getTextOfLatestToast());
        click(acc, "rl_name");
        assertEquals("您已实名", ShadowToast.getTextOfLatestToast());
        assertSame(acc, shown());
        assertTrue(acc.isShowing());
    }
}
