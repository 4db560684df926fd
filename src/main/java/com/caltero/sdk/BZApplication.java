/*
 * Serves as the application class that forwards base-context attachment and configuration changes
 * to BZSDK. On create it can load a proxy listener class named in manifest meta-data and register
 * it with BZSDK. It then hands itself to BZSDK.
 */
package com.caltero.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.fensatia.sdkadapter.ChannelApplication;

/**
 * 代理application class
 */
public class BZApplication extends ChannelApplication {
    /**
     * This is the manifest meta-data key whose value names the proxy listener class.
     */
    public static final String PROXY_NAME = "BZ_APPLICATION_PROXY_NAME";
    public static final String DEFAULT_PKG_NAME = "com.fensatia.app";

    /**
     * Returns null if the key is absent, the package lookup fails, the name is blank, or the class
     * cannot be found or instantiated. Each of these failures is only logged. A loaded class that
     * is not an IApplicationListener throws ClassCastException, which is not caught here.
     */
    private IApplicationListener initProxyApplication(){
        IApplicationListener target = null;
        String proxyClassName = null;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(PROXY_NAME)) {
                // Concatenating with an empty string turns any meta-data value type into its
                // string form.
                proxyClassName = "" + appInfo.metaData.get(PROXY_NAME);
            } else {
                Log.e("SdkAggregator", "The meta-data key is not exists." + PROXY_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (proxyClassName != null) {
            // A blank or whitespace-only name is treated the same as a missing one.
            if (proxyClassName.trim().length() != 0) {
                // A leading dot is resolved against DEFAULT_PKG_NAME, e.g. ".MyApp" becomes
                // "com.fensatia.app.MyApp".
                if (proxyClassName.startsWith(".")) {
                    proxyClassName = DEFAULT_PKG_NAME + proxyClassName;
                }
                try {
                    Class<?> proxyClass = Class.forName(proxyClassName);
                    // newInstance requires an accessible no-argument constructor on the proxy
                    // class.
                    target = (IApplicationListener) proxyClass.newInstance();

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return target;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super runs first, so the base context is attached before BZSDK receives it.
        BZSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BZSDK.getInstance().onAppConfigurationChanged(this,newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化代理Application对象
        IApplicationListener target = initProxyApplication();
        // The proxy listener is registered before setApplication, so BZSDK already has it when it
        // receives the application.
        if (target != null) {
            BZSDK.getInstance().setApplicationListeners(target);
        }
        BZSDK.getInstance().setApplication(this);

    }
}
