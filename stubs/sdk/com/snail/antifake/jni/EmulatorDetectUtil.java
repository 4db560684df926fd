/*
 * Stand-in for the antifake emulator check (com.snail.antifake), a native library not on Maven
 * Central. It answers from the device's android.os.Build properties: an emulator build names
 * itself generic, emulator, goldfish, ranchu or sdk in one of them.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class EmulatorDetectUtil {
    private static final String[] MARKS = {"generic", "emulator", "goldfish", "ranchu", "sdk"};

    public static boolean isEmulator(Context context) {
        String[] props = {Build.FINGERPRINT, Build.MODEL, Build.HARDWARE, Build.PRODUCT, Build.DEVICE, Build.BRAND};
        for (String prop : props) {
            String value = prop == null ? "" : prop.toLowerCase(Locale.ROOT);
            for (String mark : MARKS) {
                if (value.contains(mark)) {
                    Log.i("EmulatorDetectUtil", "emulator: " + prop + " contains " + mark);
                    return true;
                }
            }
        }
        return false;
    }
}
