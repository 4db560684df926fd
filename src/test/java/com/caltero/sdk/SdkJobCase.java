package com.caltero.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.caltero.sdk.abcd.*;
import com.caltero.sdk.plugin.BZUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import stubserver.StubServer;
import testsupport.GameListener;
import testsupport.SdkTestCase;

/** Game side of the SDK jobs: the game activity, its listener, players known to the server stand-in. */
public abstract class SdkJobCase extends SdkTestCase {
    protected ActivityController<Activity> gameCtl;
    protected Activity game;
    protected final GameListener player = new GameListener();

    /** The game's onCreate: SDK listener and init with the default user plug-in and the given pay plug-in (null: default). */
    protected void startGame(String payPlugin) {
        BZSDK sdk = BZSDK.getInstance();
        sdk.getMetaData().remove("BZ_USER_PLUGIN");
        if (payPlugin == null) sdk.getMetaData().remove("BZ_PAY_PLUGIN");
        else sdk.getMetaData().putString("BZ_PAY_PLUGIN", payPlugin);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        gameCtl = Robolectric.buildActivity(Activity.class).create();
        game = gameCtl.get();
        sdk.setSDKListener(player);
        sdk.init(game, sdk.getAppID(), sdk.getAppKey());
        gameCtl.start().resume();
    }

    /** A player account on the server: userType "0" adult, "8"/"16"/"18" minors; verified ones have a pi. */
    protected static StubServer.Account account(String name, String userType, boolean verified) {
        StubServer.Account a = account(name, "pw-" + name);
        a.userType = userType;
        if (verified) a.pi = "pi-" + name;
        return a;
    }

    /** The player types into the default plug-in's login dialog and clicks login. */
    protected static void submit(LoginDialog d, String name, String pwd) {
        d.accountInput.setText(name);
        d.passwordInput.setText(pwd);
        d.loginButton.performClick();
    }

    /** The player logs in through the default plug-in's login dialog. */
    protected void loginByDialog(StubServer.Account a) throws Exception {
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof LoginDialog) || !shown.isShowing()) BZUser.getInstance().login(game);
        LoginDialog d = (LoginDialog) ShadowDialog.getLatestDialog();
        submit(d, a.username, "pw-" + a.username);
        waitUntil(() -> player.calls.contains("login 4"));
        waitUntil(() -> !d.isShowing());
    }

    /** A channel plug-in hands the SDK its player's channel token. */
    protected void channelLogin(StubServer.Account a) throws Exception {
        StubServer.tokens.put("tk-" + a.userId, a.userId);
        Map<String, Object> m = new HashMap<>();
        m.put("token", "tk-" + a.userId);
        BZSDK.getInstance().channelLogin(m, BZSDK.getInstance().getCurrChannel2());
        waitUntil(() -> player.calls.contains("login 4"));
    }

    protected static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) out.add(type.cast(d));
        return out;
    }

    protected static <T extends Dialog> T showing(Class<T> type) {
        List<T> l = shown(type);
        assertTrue(type.getSimpleName() + " not showing", !l.isEmpty());
        return l.get(l.size() - 1);
    }
}
