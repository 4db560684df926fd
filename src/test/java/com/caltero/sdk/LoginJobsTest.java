package com.caltero.sdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.QuickRegisterDialog;
import com.caltero.sdk.abcd.RegisterDialog;
import com.caltero.sdk.abcd.SdkConfigManager;
import com.caltero.sdk.plugin.BZUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import testsupport.GameListener;
import testsupport.SdkTestCase;

/** Jobs 4-7 with the SDK's own (default) user plug-in. */
public class LoginJobsTest extends SdkTestCase {
    final GameListener game = new GameListener();
    Activity activity;

    @Before
    public void initDefault() {
        StubServer.channels.get("1001").payRules = "2"; // so a channel login also fetches the user trade
        account("player1", "secret1");
        BZSDK.getInstance().getMetaData().remove("BZ_USER_PLUGIN");
        BZSDK.getInstance().getMetaData().remove("BZ_PAY_PLUGIN");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BZSDK.getInstance().setSDKListener(game);
        BZSDK.getInstance().init(activity, "10001", "example_app_key_0123456789abcdef");
    }

    LoginDialog openLogin() {
        BZUser.getInstance().login(activity);
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    static void submit(LoginDialog d, String name, String pwd) {
        d.accountInput.setText(name);
        d.passwordInput.setText(pwd);
        d.loginButton.performClick();
    }

    void login() throws Exception {
        LoginDialog d = openLogin();
        submit(d, "player1", "secret1");
        waitUntil(() -> game.calls.contains("login 4") && !d.isShowing());
    }

    @Test
    public void loginWithDefaultDialog() throws Exception {
        login();
        assertEquals("7001", game.token.getUserID());
        assertEquals("7001", StubServer.tokens.get(game.token.getToken()));
        assertEquals("01", game.token.getPiStatus());
        assertSame(game.token, BZSDK.getInstance().getUToken());
        waitUntil(() -> BZSDK.getInstance().isUserShowFloatingView);
    }

    @Test
    public void verifiedAccountGetsStatus02AndFcmByPi() throws Exception {
        StubServer.accounts.get("player1").pi = "pi0001";
        login();
        assertEquals("02", game.token.getPiStatus());
        assertEquals("pi0001", game.token.getPi());
        waitUntil(() -> StubServer.events.toString().contains("\"pi\":\"pi0001\""));
        assertEquals(0, StubServer.events.get(0).getIntValue("ct"));
    }

    @Test
    public void loginDialogRefusesEmptyFieldsAndShowsServerMessage() throws Exception {
        LoginDialog d = openLogin();
        submit(d, " ", "secret1");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit(d, "player1", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(d, "player1", "wrong");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[init 1]", game.calls.toString());
        assertTrue(d.isShowing());
    }

    @Test
    public void secondLoginAnswersFromCachedToken() throws Exception {
        login();
        ShadowDialog.reset();
        BZUser.getInstance().login(activity);
        assertEquals("[init 1, login 4, login 4]", game.calls.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerScreensOfDefaultDialog() {
        LoginDialog login = openLogin();
        login.registerButton.performClick();
        RegisterDialog reg = (RegisterDialog) ShadowDialog.getLatestDialog();
        assertFalse(login.isShowing());
        reg.registerButton.performClick();
        QuickRegisterDialog quick = (QuickRegisterDialog) ShadowDialog.getLatestDialog();
        assertFalse(reg.isShowing());
        quick.registerButton.performClick();
        RegisterDialog reg2 = (RegisterDialog) ShadowDialog.getLatestDialog();
        assertNotSame(reg, reg2);
        assertFalse(quick.isShowing());
        reg2.toLoginLayout.performClick();
        assertFalse(reg2.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        quick.toLoginLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void channelTokenLoginSwitchAndRefusal() throws Exception {
        StubServer.tokens.put("tok1", "7001");
        waitUntil(() -> SdkConfigManager.configMap != null);
        Map<String, Object> m = new HashMap<>();
        m.put("token", "tok1");
        BZSDK.getInstance().channelLogin(m, "1001");
        waitUntil(() -> game.calls.contains("login 4") && SdkConfigManager.userTradeMap != null
                && StubServer.events.toString().contains("pulish/event"));
        assertEquals("tok1", game.token.getToken());
        assertEquals("7001", game.token.getUserID());
        assertEquals(0, SdkConfigManager.userTradeMap.get("userAmount"));
        BZSDK.getInstance().channelSwitchLogin(m, "1001");
        waitUntil(() -> game.calls.contains("switch 4"));
        m.put("token", "bad");
        BZSDK.getInstance().channelLogin(m, "1001");
        waitUntil(() -> game.calls.contains("login 5") && "登录凭证无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(game.token);
    }

    @Test
    public void logoutWithDefaultPlugin() throws Exception {
        login();
        BZUser.getInstance().logout(activity);
        assertEquals("logout", game.calls.get(game.calls.size() - 1));
        assertNull(BZSDK.getInstance().getUToken().getToken());
        assertEquals("05", BZSDK.getInstance().getUToken().getPiStatus());
        waitUntil(() -> StubServer.events.toString().contains("\"bt\":0"));
    }
}
