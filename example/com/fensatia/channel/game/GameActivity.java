/*
 * Registers a listener that prints each SDK event, then initialises BZSDK with the app ID and key
 * it already holds and starts a login through BZUser. Every lifecycle step, new intent, back
 * press, activity result and permission result is then handed to the BZSDK singleton, so the SDK
 * sees the activity's whole life.
 */
package com.fensatia.channel.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.BZUser;

/** The game's activity (example): the host's part only. BZSplashActivity starts it by name. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before init and login, so results they report, even straight away,
        // reach it.
        BZSDK.getInstance().setSDKListener(new InitResult.SdkEventListener() {
            public void onInitResult(InitResult r) { print("onInitResult code=" + r.getCode() + " msg=" + r.getExtension()); }
            public void onAuthResult(UToken t) { print("onAuthResult " + t); }
            // The token may be null here, so the user ID is read only when one is present;
            // otherwise the line prints "user=null".
            public void onLoginResult(int code, UToken t) { print("onLoginResult code=" + code + " user=" + (t == null ? null : t.getUserID())); }
            public void onLogout() { print("onLogout"); }
            public void onSwitchAccount(int code, UToken t) { print("onSwitchAccount code=" + code); }
            public void onResult(int code, String msg) { print("onResult code=" + code + " msg=" + msg); }
            public void onPayResult(PayResult r) { print("onPayResult status=" + r.getStatus()); }
            public void onGameExit() { print("onGameExit"); }
        });
        // The ID and key are read back from BZSDK itself rather than given by the game.
        BZSDK.getInstance().init(this, BZSDK.getInstance().getAppID(), BZSDK.getInstance().getAppKey());
        BZUser.getInstance().login(this);
    }

    static void print(String s) {
        System.out.println("[game] " + s);
    }

    /**
     * On the way up the activity's own step runs first and the SDK hears it after; on the way down
     * (pause, stop, destroy) the SDK hears it before super tears the activity down.
     */
    @Override protected void onStart() { super.onStart(); BZSDK.getInstance().onStart(this); }
    @Override protected void onRestart() { super.onRestart(); BZSDK.getInstance().onRestart(this); }
    @Override protected void onResume() { super.onResume(); BZSDK.getInstance().onResume(this); }
    @Override protected void onPause() { BZSDK.getInstance().onPause(this); super.onPause(); }
    @Override protected void onStop() { BZSDK.getInstance().onStop(this); super.onStop(); }
    @Override protected void onDestroy() { BZSDK.getInstance().onDestroy(this); super.onDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); BZSDK.getInstance().onNewIntent(intent); }
    /**
     * The SDK sees the back press before super, which may finish the activity.
     */
    @Override public void onBackPressed() { BZSDK.getInstance().onBackPressed(this); super.onBackPressed(); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BZSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BZSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
