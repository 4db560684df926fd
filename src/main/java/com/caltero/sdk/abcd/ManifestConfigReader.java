package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.SDKParams;
import com.caltero.sdk.provider.BZUserProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK configuration from the manifest's application meta-data: the developer
 * parameters (BZ_APPID, BZ_APPKEY, ...) and the class names of the user and pay plug-ins.
 */
public class ManifestConfigReader {
    /** Meta-data key naming the user plug-in class (loadPlugin(1)). */
    private static final String USER_PLUGIN_KEY = "BZ_USER_PLUGIN";
    /** Meta-data key naming the pay plug-in class (loadPlugin(2)). */
    private static final String PAY_PLUGIN_KEY = "BZ_PAY_PLUGIN";
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;

    private static ManifestConfigReader instance;
    private Context context;
    private Bundle metaData;

    public static synchronized ManifestConfigReader getInstance() {
        if (instance == null) {
            instance = new ManifestConfigReader();
        }
        return instance;
    }

    /**
     * Remembers the context whose meta-data loadPlugin reads. Without it, loadPlugin falls back to
     * BZSDK's current activity.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The application's meta-data, or an empty Bundle when there is none or it can't be read.
     */
    public Bundle loadMetaData(Context ctx) {
        Bundle data = null;
        if (ctx != null) {
            try {
                ApplicationInfo info = ctx.getPackageManager()
                        .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                data = info.metaData;
            } catch (Exception e) {
                Log.e("ManifestConfigReader", "can't read meta-data", e);
            }
        }
        metaData = data != null ? data : new Bundle();
        return metaData;
    }

    /**
     * Every meta-data entry as a string (numbers and booleans in their text form).
     */
    public SDKParams loadSdkParams(Context ctx) {
        Bundle data = loadMetaData(ctx);
        Map<String, String> map = new HashMap<>();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            map.put(key, value == null ? null : String.valueOf(value));
        }
        return new SDKParams(map);
    }

    /**
     * Creates the user (1) or pay (2) plug-in named in the meta-data last loaded, through its (Activity)
     * constructor with BZSDK's activity. Null when no class is named or it can't be created, so
     * the caller falls back to its default. A user provider gets its supported methods filled.
     */
    public Object loadPlugin(int type) {
        String key;
        if (type == PLUGIN_TYPE_USER) {
            key = USER_PLUGIN_KEY;
        } else if (type == PLUGIN_TYPE_PAY) {
            key = PAY_PLUGIN_KEY;
        } else {
            return null;
        }
        Activity activity = BZSDK.getInstance().getContext();
        Bundle data = metaData != null ? metaData : loadMetaData(context != null ? context : activity);
        Object name = data.get(key);
        if (name == null || String.valueOf(name).trim().isEmpty()) {
            return null;
        }
        String className = String.valueOf(name).trim();
        try {
            Object plugin = Class.forName(className).getConstructor(Activity.class).newInstance(activity);
            if (plugin instanceof BZUserProvider) {
                BZUserProvider provider = (BZUserProvider) plugin;
                provider.initSupportMethod(provider.supportMethod);
            }
            return plugin;
        } catch (Exception e) {
            Log.e("ManifestConfigReader", "can't create plug-in " + className, e);
            return null;
        }
    }
}
