/*
 * Answers whether the app may draw floating windows over other apps. Below Android 6.0 it chooses
 * a vendor-specific check in RomUtils by system property, manufacturer string or device test, and
 * falls through to the generic path when none matches. That path repeats one device test on every
 * version and otherwise calls Settings.canDrawOverlays by reflection on 6.0+, returning true below
 * 6.0 or when the reflective call throws.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class OverlayPermissionChecker {

    public static volatile OverlayPermissionChecker instance;

    /**
     * Lazily created singleton with double-checked locking; the volatile field makes the published
     * instance visible to other threads.
     */
    public static OverlayPermissionChecker getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionChecker.class) {
                if (instance == null) {
                    instance = new OverlayPermissionChecker();
                }
            }
        }
        return instance;
    }

    /**
     * @param context 上下文
     * @return true:已经拥有权限 false:没有权限
     */
    public final boolean hasFloatWindowPermission(Context context) {
        int osVersion = Build.VERSION.SDK_INT;
        if (osVersion < Build.VERSION_CODES.M) {
            //6.0以下，默认开启权限
            String miui = RomUtils.getSystemProperty("ro.miui.ui.version.name");
            // An empty or missing property value means the first vendor branch does not apply.
            if (!TextUtils.isEmpty(miui)) {
                return RomUtils.canDrawOverlaysMiui(context);
            } else if (RomUtils.isFlymeDevice()) {
                return RomUtils.canDrawOverlaysMeizu(context);
            } else if (Build.MANUFACTURER.contains("HUAWEI")) {
                return RomUtils.canDrawOverlaysHuawei(context);
            } else if (RomUtils.isQihooDevice()) {
                return RomUtils.canDrawOverlaysQiku(context);
            } else if (RomUtils.isOppoDevice()) {
                return RomUtils.canDrawOverlaysOppo(context);
            }
        }
        if (RomUtils.isFlymeDevice()) {
            return RomUtils.canDrawOverlaysMeizu(context);
        } else {
            boolean ret = true;
            // Below 6.0 this is false, so devices that matched no vendor branch get true.
            if (osVersion >= Build.VERSION_CODES.M) {
                try {
                    Method declaredMethod = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                    // Invoked as a static method with a null receiver; if it fails, the error is
                    // logged and ret stays true.
                    ret = (Boolean) declaredMethod.invoke(null, context);
                } catch (Exception e) {
                    Log.e("FloatWindowPermission", Log.getStackTraceString(e));
                }
            }
            return ret;
        }
    }
}
