/*
 * Lifecycle hooks that follow those of an Android Activity, letting an implementer receive create,
 * start, resume, pause, stop, restart and destroy events, plus new intents, activity and
 * permission results, and back presses.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;

public interface IActivityCallback {
    void onCreate(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);
}
