/*
 * Adds up a score of emulator-like signs for the running device and returns true when the score is
 * above 3. It reads system properties and shell output through the ShellHelper singleton, asks
 * PackageManager for camera-flash support and SensorManager for the sensor count, and reads the
 * JVM's os.version. Each sign adds 1 point, and the strongest signs add 10. Most readings are also
 * stored as strings in a JSONObject through putJson, which is only logged when a marker is passed.
 * InstanceHolder keeps one shared instance built with a null config.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class EmulatorDetector {

    /**
     * The config is not stored or read, so passing null, as InstanceHolder does, is accepted.
     */
    public EmulatorDetector(EmulatorConfig config) {
    }

    /**
     * An empty property value is turned into null, so each check in detect treats an empty value
     * and an absent one the same way.
     */
    public final String getProperty(String key) {
        String str = ShellHelper.InstanceHolder.INSTANCE.getSystemProperty(key);
        return TextUtils.isEmpty(str) ? null : str;
    }

    public boolean detect(Context context, DebugLogMarker marker) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // Score compared with the threshold at the end: one x86 ABI alone gives 10 and returns
        // true, three one-point signs give 3 and return false, and four give 4 and return true.
        int point = 0;
        JSONObject jsonObject = new JSONObject();
        String baseBandVersion = getProperty("gsm.version.baseband");
        putJson(jsonObject, "baseBandVersion", baseBandVersion);
        if (baseBandVersion == null || baseBandVersion.contains("1.0.0.0")) {
            point++;
        }
        String buildFlavor = getProperty("ro.build.flavor");
        putJson(jsonObject, "buildFlavor", buildFlavor);
        if (buildFlavor == null || buildFlavor.contains("vbox") || buildFlavor.contains("sdk_gphone")) {
            point++;
        }
        String productBoard = getProperty("ro.product.board");
        putJson(jsonObject, "productBoard", productBoard);
        if (productBoard == null || productBoard.contains("android") || productBoard.contains("goldfish")) {
            point++;
        }
        String abi = getProperty("ro.product.cpu.abi");
        putJson(jsonObject, "abi", abi);
        // A missing ABI costs only 1 point, but an ABI containing x86 in any letter case adds 10,
        // which alone is enough to pass the threshold.
        if (abi == null) {
            point++;
        } else if (abi.toLowerCase().contains("x86")) {
            point += 10;
        }
        String abiList = getProperty("ro.product.cpu.abilist");
        putJson(jsonObject, "abilist", abiList);
        // On an x86 device this usually adds another point on top of the 10 from the ABI check,
        // giving 11.
        if (abiList == null || abiList.toLowerCase().contains("x86")) {
            point++;
        }
        String boardPlatform = getProperty("ro.board.platform");
        putJson(jsonObject, "boardPlatform", boardPlatform);
        if (boardPlatform == null || boardPlatform.contains("android")) {
            point++;
        }
        String hardWare = getProperty("ro.hardware");
        putJson(jsonObject, "hardWare", hardWare);
        // A missing hardware name adds 1, while a name containing ttvm or nox in any letter case
        // adds 10.
        if (hardWare == null) {
            point++;
        } else if (hardWare.toLowerCase().contains("ttvm") || hardWare.toLowerCase().contains("nox")) {
            point += 10;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean isSupportCameraFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        putJson(jsonObject, "isSupportCameraFlash", String.valueOf(isSupportCameraFlash));
        if (!isSupportCameraFlash) {
            point++;
        }
        SensorManager mySensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // A device reporting fewer than 7 sensors of all types gains a point.
        List<Sensor> sensorList = mySensorManager.getSensorList(Sensor.TYPE_ALL);
        int sensorNum = sensorList.size();
        putJson(jsonObject, "sensorNum", String.valueOf(sensorNum));
        if (sensorNum < 7) {
            point++;
        }
        String userApp = ShellHelper.InstanceHolder.INSTANCE.execShell("pm list package -3");
        int userAppNum;
        // An empty or null command output counts as zero user apps, so that case also adds a point
        // in the check below.
        if (TextUtils.isEmpty(userApp)) {
            userAppNum = 0;
        } else {
            // The text before the first "package:" becomes an empty first piece, which is not
            // counted.
            String[] split = userApp.split("package:");
            // For the output "package:a\npackage:b" the split gives three pieces, so userAppNum is
            // 2.
            userAppNum = split.length - 1;
        }
        putJson(jsonObject, "userAppNum", String.valueOf(userAppNum));
        if (userAppNum < 5) {
            point++;
        }
        // Only a null result adds a point here. An empty string does not, because there is no
        // TextUtils check, and the output is not put into the JSON.
        String cgroupStr = ShellHelper.InstanceHolder.INSTANCE.execShell("cat /proc/self/cgroup");
        if (cgroupStr == null) {
            point++;
        }
        // os.version comes from the Java system properties, not from ShellHelper. A missing value
        // or one containing x86 adds 10 points.
        String osKernelInfo = System.getProperty("os.version");
        putJson(jsonObject, "osKernelInfo", osKernelInfo);
        if (osKernelInfo == null || osKernelInfo.toLowerCase().contains("x86")) {
            point += 10;
        }
        // The marker only switches on the debug log; nothing else in the method reads it.
        if (marker != null) {
            Log.d("Emulator", "findEmulator\uff1a" + jsonObject.toString());
        }
        // The comparison is strict, so a score of exactly 3 still reports a real device.
        return point > 3;
    }

    /**
     * A null value leaves the key out, because JSONObject.put removes the mapping for null. A
     * JSONException is printed rather than thrown, so one failed entry does not stop detect.
     */
    public final void putJson(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is initialised on first access to instance, and that lazy class
     * initialisation creates the single shared detector.
     */
    public static class InstanceHolder {
        public static final EmulatorDetector instance = new EmulatorDetector(null);
    }

}
