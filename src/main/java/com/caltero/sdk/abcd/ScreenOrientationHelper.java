/*
 * Lazily creates one shared instance and maps an activity's current configuration orientation to
 * portrait, landscape or undefined.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.res.Configuration;

public class ScreenOrientationHelper {

    public static ScreenOrientationHelper instance;

    /**
     * Double-checked creation: only the first caller that finds instance null inside the lock
     * constructs it.
     */
    public static ScreenOrientationHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenOrientationHelper.class) {
                if (instance == null) {
                    instance = new ScreenOrientationHelper();
                }
            }
        }
        return instance;
    }

    public int getScreenOrientation(Activity activity) {
        int orientation = Configuration.ORIENTATION_PORTRAIT;
        // Any value other than landscape or portrait, such as an undefined orientation, returns
        // ORIENTATION_UNDEFINED.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_UNDEFINED;
        }
        return orientation;
    }
}
