/*
 * Blocks the app on emulators when the host opts in. isAdopt reads the BZHD_ADOPT_STATUS manifest
 * meta-data flag and runs the emulator check only when that flag is true. On a detected emulator,
 * it covers the activity's content with a full-screen white layer that swallows touches and shows
 * a long toast. The return value is whether an emulator was detected, not the flag.
 */
package com.fensatia.channellibary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.snail.antifake.jni.EmulatorDetectUtil;

public class EmulatorDetectHelper {
    public static boolean isAdopt(Activity activity) {
        boolean isAdopt;
        boolean isEmulator=false;

            try {
                // metaData is null when the manifest declares no meta-data at all.
                Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA).metaData;
                isAdopt = metaData != null && metaData.getBoolean("BZHD_ADOPT_STATUS", false);
            } catch (PackageManager.NameNotFoundException e) {
                isAdopt = false;
                e.printStackTrace();
            }
            if (isAdopt){
                try {
                    // A detector that throws is treated as "not an emulator", so the screen stays
                    // usable.
                    isEmulator = EmulatorDetectUtil.isEmulator(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isEmulator){
                    RelativeLayout mainrelativeLayout = new RelativeLayout(activity);
                    mainrelativeLayout.setBackgroundColor(Color.argb(255, 255, 255,255));
                    //拦截点击事件
                    mainrelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning true consumes every touch, so the views beneath the
                            // overlay receive no input.
                            return true;
                        }
                    });
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    //保证RelativeLayout处于屏幕中间居中显示
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // addContentView stacks the layer above the existing content instead of
                    // replacing it.
                    activity.addContentView(mainrelativeLayout,lp);
                    Toast.makeText(activity, "无法连接到服务器,请检查您的网络连接", Toast.LENGTH_LONG).show();
                }

            }

        return isEmulator;
    }
}
