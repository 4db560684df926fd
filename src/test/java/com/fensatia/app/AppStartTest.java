/*
 * Checks what the SDK application sets up at start: BZSDK's values read from the manifest
 * meta-data, the three plugins, and the proxy listener named by PROXY_NAME. startApp() writes that
 * name into the package meta-data, builds a new BZApplication, and calls attachBaseContext and
 * then onCreate on it. The Proxy class records each callback in the static calls list, which
 * startApp() clears first so each start's calls are counted alone.
 */
package com.fensatia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;

import com.caltero.sdk.BZApplication;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.IApplicationListener;
import com.fensatia.plugins.PluginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTestCase;

/** Job 1. The proxy sits in com.fensatia.app so that a leading "." names it. */
public class AppStartTest extends SdkTestCase {
    /**
     * Shared by every Proxy instance and read by the tests; it is static because the proxy is
     * created from its name, not by the test.
     */
    static final List<Object> calls = new ArrayList<>();

    public static class Proxy implements IApplicationListener {
        @Override public void onProxyCreate(Application app) { calls.add(app); }
        @Override public void onProxyConfigurationChanged(Configuration c) { calls.add(c); }
    }

    /** Android's order: attach (attachBaseContext) on a new instance, then onCreate. */
    static BZApplication startApp(String proxyName) {
        Application app = RuntimeEnvironment.getApplication();
        // Written before the new instance is attached, so the name is already in place whenever
        // the application reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(BZApplication.PROXY_NAME, proxyName);
        calls.clear();
        BZApplication second = new BZApplication();
        second.attachBaseContext(app.getBaseContext());
        second.onCreate();
        return second;
    }

    @Test
    public void appStartLoadsMetaDataStartsAdPluginsAndProxy() {
        BZSDK sdk = BZSDK.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), sdk.getApplication());
        assertEquals("10001", sdk.getAppID());
        assertEquals("example_app_key_0123456789abcdef", sdk.getAppKey());
        assertEquals("1001", sdk.getCurrChannel2());
        assertEquals("example_secret_key", sdk.getMetDataByKey("BAIDU_APP_SECRET_KEY"));
        // A key missing from the meta-data yields an empty string, not null.
        assertEquals("", sdk.getMetDataByKey("NO_SUCH_KEY"));
        assertEquals(3, PluginManager.getInstance().pluginsList.size());

        BZApplication app = startApp(".AppStartTest$Proxy");
        // Only onProxyCreate has run, and only once.
        assertEquals(1, calls.size());
        // The proxy receives the new BZApplication itself, not the Robolectric application.
        assertSame(app, calls.get(0));
        Configuration c = new Configuration();
        // The configuration change reaches the proxy unchanged, as the second recorded call.
        app.onConfigurationChanged(c);
        assertSame(c, calls.get(1));
    }

    @Test
    public void proxyByFullNameAndMissingProxy() {
        startApp("com.fensatia.app.AppStartTest$Proxy");
        assertEquals(1, calls.size());
        // A name whose class does not exist makes no call and registers no listener, and the start
        // itself does not throw.
        startApp(".Missing");
        assertTrue(calls.isEmpty());
        assertTrue(BZSDK.getInstance().applicationListeners.isEmpty());
    }
}
