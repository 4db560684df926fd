/*
 * Stand-in for the OAID (MSA) SDK's ContextKeeper (com.bun.miitmdid), which is not on Maven
 * Central. Its only called member returns the application's context: nothing initialises it here,
 * so the stand-in asks the process for its current Application (ActivityThread.currentApplication(),
 * by reflection since it is not public API).
 */
package com.bun.miitmdid.content;

import android.content.Context;
import android.util.Log;

public class ContextKeeper {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.e("ContextKeeper", "no application context", e);
            return null;
        }
    }
}
