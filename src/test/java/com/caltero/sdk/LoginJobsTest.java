/*
 * Tests the SDK's own user plug-in through init, login via its dialogs, the cached-token login,
 * channel token login, switch and logout. Each test starts from the stub account player1 and a
 * started game. The test reads the outcomes from player.calls entries such as "init 1" and "login
 * 4", from the token the player receives, and from StubServer's tokens and events.
 */
package com.caltero.sdk;

import static org.junit.Assert.*;

import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.QuickRegisterDialog;
import com.caltero.sdk.abcd.RegisterDialog;
import com.caltero.sdk.abcd.SdkConfigManager;
import com.caltero.sdk.plugin.BZUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Jobs 4-7 with the SDK's own (default) user plug-in. */
public class LoginJobsTest extends SdkJobCase {
    /**
     * The stub account made before each test; player1 logs in as user 7001.
     */
    StubServer.Account a;

    @Before
    public void initDefault() {
        StubServer.channels.get("1001").payRules = "2"; // so a channel login also fetches the user trade
        a = account("player1", "0", false);
        startGame(null);
    }

    /**
     * A login through the dialog gives user 7001 a token that the stub maps back to 7001. An
     * account without a pi gets pi status "01", and the floating view flag turns on
     * asynchronously.
     */
    @Test
    public void loginWithDefaultDialog() throws Exception {
        loginByDialog(a);
        assertEquals("7001", player.token.getUserID());
        assertEquals("7001", StubServer.tokens.get(player.token.getToken()));
        assertEquals("01", player.token.getPiStatus());
        assertSame(player.token, BZSDK.getInstance().getUToken());
        waitUntil(() -> BZSDK.getInstance().isUserShowFloatingView);
    }

    /**
     * With a pi on the account, the pi status becomes "02", and the reported event carries that pi
     * with ct 0 on the first event.
     */
    @Test
    public void verifiedAccountGetsStatus02AndFcmByPi() throws Exception {
        StubServer.accounts.get("player1").pi = "pi0001";
        loginByDialog(a);
        assertEquals("02", player.token.getPiStatus());
        assertEquals("pi0001", player.token.getPi());
        waitUntil(() -> StubServer.events.toString().contains("\"pi\":\"pi0001\""));
        assertEquals(0, StubServer.events.get(0).getIntValue("ct"));
    }

    @Test
    public void loginDialogRefusesEmptyFieldsAndShowsServerMessage() throws Exception {
        BZUser.getInstance().login(game);
        LoginDialog d = showing(LoginDialog.class);
        // A name made only of a space counts as empty, so it is refused before any request.
        submit(d, " ", "pw-player1");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit(d, "player1", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(d, "player1", "wrong");
        toast("用户名或密码错误");
        // None of the refused attempts reached the game, which has only seen init.
        assertEquals("[init 1]", player.calls.toString());
        assertTrue(d.isShowing());
    }

    /**
     * The second login answers from the cached token: the game gets another "login 4", and no
     * dialog is shown.
     */
    @Test
    public void secondLoginAnswersFromCachedToken() throws Exception {
        loginByDialog(a);
        ShadowDialog.reset();
        BZUser.getInstance().login(game);
        assertEquals("[init 1, login 4, login 4]", player.calls.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Walks login → register → quick register → a new register dialog → login. Each step closes
     * the dialog it leaves.
     */
    @Test
    public void registerScreensOfDefaultDialog() {
        BZUser.getInstance().login(game);
        LoginDialog login = showing(LoginDialog.class);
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
        // The closed quick register dialog's link still brings back a login dialog.
        quick.toLoginLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    /**
     * A channel token known to the stub logs in as 7001, and the user trade is fetched with
     * userAmount 0. The same map then gives a "switch 4". An unknown token gives "login 5", the
     * invalid-credential toast and a null token.
     */
    @Test
    public void channelTokenLoginSwitchAndRefusal() throws Exception {
        StubServer.tokens.put("tok1", "7001");
        waitUntil(() -> SdkConfigManager.configMap != null);
        Map<String, Object> m = new HashMap<>();
        m.put("token", "tok1");
        BZSDK.getInstance().channelLogin(m, "1001");
        waitUntil(() -> player.calls.contains("login 4") && SdkConfigManager.userTradeMap != null
                && StubServer.events.toString().contains("pulish/event"));
        assertEquals("tok1", player.token.getToken());
        assertEquals("7001", player.token.getUserID());
        assertEquals(0, SdkConfigManager.userTradeMap.get("userAmount"));
        BZSDK.getInstance().channelSwitchLogin(m, "1001");
        waitUntil(() -> player.calls.contains("switch 4"));
        m.put("token", "bad");
        BZSDK.getInstance().channelLogin(m, "1001");
        waitUntil(() -> player.calls.contains("login 5") && "登录凭证无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(player.token);
    }

    /**
     * Logout clears the token, sets pi status "05" and sends an event with bt 0.
     */
    @Test
    public void logoutWithDefaultPlugin() throws Exception {
        loginByDialog(a);
        BZUser.getInstance().logout(game);
        assertEquals("logout", player.calls.get(player.calls.size() - 1));
        assertNull(BZSDK.getInstance().getUToken().getToken());
        assertEquals("05", BZSDK.getInstance().getUToken().getPiStatus());
        waitUntil(() -> StubServer.events.toString().contains("\"bt\":0"));
    }
}
