/*
 * Drives the start-up path in Robolectric against a stub server. The splash is built, every
 * permission it asks for is granted and reported back, and the main looper clock is advanced until
 * the splash starts its next activity. GameActivity is then built from that intent, and the looper
 * is idled until a dialog shows, after which the visible login page is printed. Only two things
 * are asserted: the splash starts an activity, and a dialog is on screen.
 */
package com.fensatia.channel.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.caltero.sdk.BZSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/** The start as the device runs it: application, splash, permissions, GameActivity, login dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());

        BZSplashActivity splash = Robolectric.buildActivity(BZSplashActivity.class).setup().get();
        // The splash must have asked for permissions during setup; otherwise this request is null.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        System.out.println("[start] splash asks " + Arrays.toString(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // One result per permission, all PERMISSION_GRANTED, so three asked permissions give {0,
        // 0, 0}.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        Intent next = null;
        long t0 = SystemClock.uptimeMillis();
        // At most 100 steps of 100 ms, so up to 10 s of looper time, stopping at the first started
        // activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue("splash started no activity", next != null);
        System.out.println("[start] splash: " + splash.splashary.size() + " images faded in and out over " + (SystemClock.uptimeMillis() - t0) + " ms of the main looper clock, then starts " + next.getComponent().getClassName());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        Dialog dialog = null;
        // Each round runs queued main-thread work, then sleeps 20 ms of real time so other threads
        // can post theirs; 250 rounds allow about 5 s.
        for (int i = 0; i < 250 && (dialog == null || !dialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(20);
        }
        assertTrue("no dialog on screen", dialog != null && dialog.isShowing());
        // About half a second more, so work posted after the dialog shows also runs.
        for (int i = 0; i < 25; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        String page = null;
        for (String id : new String[]{"login_content", "regist_content", "send_code_update_page", "phone_regist_content"}) {
            View v = dialog.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
            // Later ids overwrite earlier ones, so the last visible id in the list wins; page
            // stays null if none is visible.
            if (v != null && v.getVisibility() == View.VISIBLE) page = id;
        }
        System.out.println("[start] on screen: " + dialog.getClass().getName() + " showing=" + dialog.isShowing() + " page=" + page);
    }
}
