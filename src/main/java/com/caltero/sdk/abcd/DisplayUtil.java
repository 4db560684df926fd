/*
 * Converts design sizes into device pixels for the dialogs. The screen size, ordered so width is
 * the shorter side, and a scale factor are cached in static fields on first use. scaleSize
 * multiplies by width/480, so on a 1080-wide screen 400 becomes 900. dipToPx reads the density
 * afresh on each call.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static float scale = -1;

    /**
     * scale starts at -1, so the first call fills the cache.
     */
    public static int scaleSize(Context context, int pixel) {
        if (scale <= 0) {
            initScreenSize(context);
        }
        return (int) (scale * pixel);
    }

    public static int dipToPx(Context context, float dpValue) {
        float tempScale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * tempScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth <= 0) {
            initScreenSize(context);
        }

        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight <= 0) {
            initScreenSize(context);
        }

        return screenHeight;
    }

    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Swapping keeps portrait order: a 1920x1080 landscape reading is stored as width 1080 and
        // height 1920.
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        scale = (float) screenWidth / 480;
    }


}
