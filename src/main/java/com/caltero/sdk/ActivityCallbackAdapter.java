/*
 * Provides empty bodies for the IActivityCallback methods. Subclasses such as
 * ActivityLifecycleBridge override only the events they handle, and every method left alone does
 * nothing.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * iactivity 接口实现
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * ActivityLifecycleBridge does not override this, so permission results are ignored through
     * this body.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
