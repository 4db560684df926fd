package com.alnefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.dialog.WebViewDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.GameListener;
import testsupport.SdkTestCase;

/** The game with the manifest's channel plug-in: start, login through the channel dialog, role. */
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

    /** Server data: an account; pi makes it real-name verified. */
    protected static StubServer.Account account(String name, String pwd, String pi, String userType) {
        StubServer.Account a = account(name, pwd);
        a.pi = pi;
        a.userType = userType;
        return a;
    }

    protected int id(String name) {
        return act.getResources().getIdentifier(name, "id", act.getPackageName());
    }

    /** The game's login call opens the channel dialog; the player types the account and clicks login. */
    protected void login(String name, String pwd) throws Exception {
        BZUser.getInstance().login(act);
        shadowOf(Looper.getMainLooper()).idle();
        loginInDialog(name, pwd);
    }

    protected void loginInDialog(String name, String pwd) throws Exception {
        int before = game.calls.size();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(id("et_user_name"))).setText(name);
        ((TextView) d.findViewById(id("et_password"))).setText(pwd);
        d.findViewById(id("bt_login")).performClick();
        waitUntil(() -> game.calls.subList(before, game.calls.size()).contains("login 4"));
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

    /** Calls a bridge method the Java code registered on the page, as the page's script would. */
    protected static Object js(WebView w, String bridge, String method, Object... args) throws Exception {
        Object o = shadowOf(w).getJavascriptInterface(bridge);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        throw new AssertionError(bridge + "." + method);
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
