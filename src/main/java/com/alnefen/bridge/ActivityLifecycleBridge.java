/*
 * Routes host activity lifecycle events into the channel layer: start, stop and destroy go to the
 * shared ChannelManager, while pause and resume go to PluginManager. The remaining callbacks do
 * nothing. Whichever ChannelManager call comes first builds the manager, which reads app ID, key
 * and channel from BZSDK at that moment.
 */
package com.alnefen.bridge;

import android.app.Activity;
import android.content.Intent;

import com.fensatia.plugins.PluginManager;
import com.caltero.sdk.ActivityCallbackAdapter;

public class ActivityLifecycleBridge extends ActivityCallbackAdapter {
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        // Usually the first ChannelManager access, so it triggers the singleton's construction.
        ChannelManager.getInstance().start();
    }

    @Override
    public void onPause(Activity activity) {
        PluginManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ChannelManager.getInstance().stop();
    }

    @Override
    public void onDestroy(Activity activity) {
        ChannelManager.getInstance().destroy(activity);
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
        PluginManager.getInstance().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

}
