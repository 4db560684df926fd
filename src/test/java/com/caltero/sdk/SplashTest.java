/*
 * Drives the splash activity under Robolectric. The activity asks for the first two of PERMS and
 * waits for the answer. Once permission is held, it shows its splash images and starts
 * GameActivity. answer() feeds a permission result back through the activity's result dispatch
 * under the requestPermissions tag. assertGameStarted() runs the main looper forward, then checks
 * the final image, the started game and that the splash is finishing. The second test walks the
 * refusal path: repeated refusals end in the app-details settings screen, which opens again until
 * the phone permission is held.
 */
package com.caltero.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.fensatia.channel.game.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import testsupport.SdkTestCase;

public class SplashTest extends SdkTestCase {
    /**
     * Only the first two entries are what the splash asks for and what answer() reports; the first
     * test grants all three.
     */
    static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The permission dialog's answer, delivered as Android does (dispatchActivityResult, requestPermissions' "who"). */
    static void answer(BZSplashActivity a, int result) {
        // Both names get the same result code, so one call answers the whole request as either
        // granted or refused.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PERMS[0], PERMS[1]})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        // The tag makes Activity route this result to its permission callback rather than to
        // onActivityResult; 1 is passed as the request code.
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
    }

    /** Needs com.fensatia.channel.game.GameActivity (the example game) on the class path. */
    static void assertGameStarted(BZSplashActivity a) {
        // Advances the main looper by five seconds so the splash's delayed steps have run before
        // the checks, which expect both images shown and the game already launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(R.drawable.bz_splash_img_0, R.drawable.bz_splash_img_1), a.splashary);
        // The image view ends on the second drawable, the last entry of splashary.
        assertEquals(R.drawable.bz_splash_img_1, shadowOf(a.imageView.getDrawable()).getCreatedFromResId());
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals("com.fensatia.channel.game.GameActivity", game.getComponent().getClassName());
        // The splash finishes itself after starting the game.
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashAsksPermissionsThenFadesImagesAndStartsGame() {
        // setup() runs create, start and resume, so the permission request has already been made
        // when it returns.
        BZSplashActivity a = Robolectric.buildActivity(BZSplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS[0], PERMS[1]), Arrays.asList(asked.requestedPermissions));
        // No image view exists yet, because the splash images wait for the permission answer.
        assertNull(a.imageView);
        // The grant is recorded in the application before the answer arrives, so a later
        // permission check by the activity agrees with the reply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertGameStarted(a);
    }

    @Test
    public void refusalsAndInterruptionsAskAgainUntilEighthOpensSettings() {
        BZSplashActivity a = Robolectric.buildActivity(BZSplashActivity.class).setup().get();
        ShadowActivity s = shadowOf(a);
        // Robolectric records each permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent. getNextStartedActivity removes it from the queue, so each later assertion sees
        // only the newest request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, s.getNextStartedActivity().getAction());
        // Null data stands for an interrupted dialog with no answer; the activity treats it as
        // unanswered and asks again.
        s.internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, null);
        // i runs from 1 to 6, giving six more requests, each refused. Together with the
        // interrupted one, that is seven requests before the eighth step turns to settings.
        for (int i = 1; i < 7; i++) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, s.getNextStartedActivity().getAction());
            answer(a, PackageManager.PERMISSION_DENIED);
        }
        // Instead of an eighth request, the activity shows this toast and opens settings.
        assertEquals("请授予通话权限以继续使用app", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = s.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + a.getPackageName(), settings.intent.getDataString());
        // Settings is started for result with NOT_NOTICE, so its return comes back to this
        // activity's onActivityResult.
        assertEquals(BZSplashActivity.NOT_NOTICE, settings.requestCode);
        // Coming back from settings without the permission opens settings again rather than the
        // dialog.
        s.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        settings = s.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Android 13 and later grant this app the phone permission alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS[0]);
        s.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertGameStarted(a);
    }
}
