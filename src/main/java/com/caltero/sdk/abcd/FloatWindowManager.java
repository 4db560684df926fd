/*
 * Builds the window parameters for a floating button and creates the FloatingButtonView that uses
 * them. The window type depends on the Android version. The flags let touches outside the button
 * pass through, and the button never takes focus. The start position is the left edge at a height
 * based on orientation.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatWindowManager
{
    public FloatingButtonView floatView;
    public WindowManager.LayoutParams layoutParams;
    public boolean isShowing;
    public Activity activity;
    public WindowManager windowManager;

    public FloatWindowManager(Activity activity)
    {
        this.activity = activity;
        // Taken from the application context so the manager does not depend on this activity's
        // window.
        windowManager = (WindowManager)this.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        final int sdkInt = Build.VERSION.SDK_INT;
        // Below KITKAT, or exactly N_MR1, the else branch picks TYPE_PHONE. KITKAT through N get
        // TYPE_TOAST, and O and later get TYPE_APPLICATION_OVERLAY.
        if (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt != Build.VERSION_CODES.N_MR1) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt <= Build.VERSION_CODES.N) {
                // 4.4 to 7.0
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // NOT_TOUCH_MODAL sends touches outside the button to the windows below. NOT_FOCUSABLE
        // keeps the keyboard and focus with the app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        // Portrait puts the button at half the reported screen height: a height of 1920 gives y
        // 960. Landscape and undefined use one fifth of the reported width: 2400 gives 480.
        if (ScreenOrientationHelper.getInstance().getScreenOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.y = DisplayUtil.getScreenHeight(this.activity) / 2;
        }
        else {
            layoutParams.y = DisplayUtil.getScreenWidth(this.activity) / 5;
        }

        // The view keeps this same LayoutParams object and later writes x and y into it when
        // dragged.
        floatView = new FloatingButtonView(this.activity,layoutParams);
    }
}
