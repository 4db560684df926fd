package com.alnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.dialog.LoginDialog;
import com.fensatia.channellibary.dialog.WebViewDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;
import testsupport.GameListener;
import testsupport.SdkTestCase;

/** The game with the manifest's channel plug-in: start, the channel dialogs, login, role, web panels. */
public abstract class ChannelTestCase extends SdkTestCase {
    protected Activity act;
    protected final GameListener game = new GameListener();

    @Before
    public void dropPanel() throws Exception {
        Field f = WebViewDialog.class.getDeclaredField("webViewDialog");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected void startGame() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        BZSDK.getInstance().setSDKListener(game);
        BZSDK.getInstance().init(act, BZSDK.getInstance().getAppID(), BZSDK.getInstance().getAppKey());
        waitUntil(() -> BZSDKImpl.userInfo.getGameCode() != null);
    }

    protected static int id(String name) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** A view of the dialog by its resource id name. */
    protected static <T extends View> T v(Dialog d, String name) {
        return d.findViewById(id(name));
    }

    protected static String text(Dialog d, String name) {
        return ((TextView) v(d, name)).getText().toString();
    }

    /** Types into the dialog's fields: pairs of id name and text. */
    protected static void type(Dialog d, String... nameText) {
        for (int i = 0; i < nameText.length; i += 2) ((TextView) v(d, nameText[i])).setText(nameText[i + 1]);
    }

    protected static void click(Dialog d, String name) {
        v(d, name).performClick();
    }

    protected static boolean visible(Dialog d, String name) {
        return v(d, name).getVisibility() == View.VISIBLE;
    }

    /** The dialog last shown, once the main looper has run. */
    protected static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The game's login call opens the channel dialog. */
    protected Dialog openLogin() {
        BZUser.getInstance().login(act);
        return shownDialog();
    }

    /** The game asks for login; the player types the account and clicks login. */
    protected Dialog login(String name, String pwd) throws Exception {
        Dialog d = openLogin();
        loginInDialog(d, name, pwd);
        return d;
    }

    protected void loginInDialog(Dialog d, String name, String pwd) throws Exception {
        int before = game.calls.size();
        type(d, "et_user_name", name, "et_password", pwd);
        click(d, "bt_login");
        waitUntil(() -> game.calls.subList(before, game.calls.size()).contains("login 4"));
    }

    /** The login dialog just opened waits for the player, who then logs in as the account. */
    protected void loginInWaitingDialog(StubServer.Account a, String pwd) throws Exception {
        Dialog d = shownDialog();
        int calls = game.calls.size();
        settle(500);
        assertTrue(d instanceof LoginDialog && d.isShowing());
        assertEquals(calls, game.calls.size());
        loginInDialog(d, a.username, pwd);
        assertEquals(a.userId, game.token.getUserID());
    }

    protected void submitRole(String roleId, String level) throws Exception {
        UserExtraData e = new UserExtraData();
        e.setRoleId(roleId);
        e.setRoleName("Hero");
        e.setRoleLevel(level);
        e.setServerId("s1");
        e.setServerName("Server 1");
        BZUser.getInstance().submitExtraData(act, e);
        waitUntil(() -> StubServer.roles.size() > 0);
    }

    protected DialogFragment fragment(Class<?> c) {
        return (DialogFragment) act.getFragmentManager().findFragmentByTag(c.getName());
    }

    protected WebView webView(DialogFragment f) {
        return ((PWebView) f.getView().findViewById(id("webView"))).getmWebView();
    }

    /** The last URL loaded, with the \\uXXXX escapes of javascript: calls decoded. */
    protected static String lastUrl(WebView w) {
        String s = String.valueOf(shadowOf(w).getLastLoadedUrl());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    protected static void waitForUrl(WebView w, String part) throws Exception {
        waitUntil(() -> lastUrl(w).contains(part));
    }

    /** Runs the main looper for a while, to let any request that was sent come back. */
    protected static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected static void assertHas(String text, String part) {
        assertTrue(text + " lacks " + part, text != null && text.contains(part));
    }
}
