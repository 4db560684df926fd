/*
 * When the application is created, builds and starts the enabled tracking plugins through the
 * shared PluginManager.
 */
package com.fensatia.sdkadapter;

import android.app.Application;

import com.fensatia.plugins.PluginManager;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PluginManager.getInstance().init(this);

    }
}
