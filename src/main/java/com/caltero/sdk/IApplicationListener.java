package com.caltero.sdk;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Application proxy named in the manifest (BZ_APPLICATION_PROXY_NAME) and created by reflection,
 * so implementations need a public no-arg constructor.
 */
public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration config);
}
