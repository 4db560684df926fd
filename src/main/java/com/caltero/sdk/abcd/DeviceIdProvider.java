/*
 * Produces a device identifier and caches it in the "com_bz" shared preferences under "device_id".
 * The constructor reads the saved value first. Only when that value is empty does it build a new
 * id: it MD5-hashes build fields, telephony identifiers, the Android ID and the ro.serialno
 * property into an uppercase hex string and stores it. The static context must be set before
 * construction, as SdkConfigManager.getDeviceId does, and that method keeps the single instance in
 * the static instance field.
 */
package com.caltero.sdk.abcd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class DeviceIdProvider{
    public String deviceId;

    public static DeviceIdProvider instance;
    /**
     * Read by the constructor for preferences, telephony and the content resolver; if it is still
     * null, construction throws NullPointerException at the first preferences call.
     */
    public static Context context;
    public DeviceIdProvider(){
        SharedPreferences sp =context.getSharedPreferences("com_bz",Context.MODE_PRIVATE);
        deviceId= sp.getString("device_id","");
        Log.i("device", deviceId);

        if (TextUtils.isEmpty(deviceId)) {
            String str = "";
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                String buildInfo = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.ID + Build.MANUFACTURER;

                String imeiStr = "";
                String simSerialNumber = "";
                String iMSI = "";
                String serialnoStr = "";
                String androidId = "";
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // Without phone-state permission a SecurityException skips the remaining
                    // reads, so those values stay empty; empty or null values become "null" in the
                    // joined string.
                    imeiStr = tm.getDeviceId();
                    simSerialNumber = tm.getSimSerialNumber();
                    iMSI = tm.getSubscriberId();
                } catch (SecurityException e) {
                }
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    // Reads the hidden system property by reflection; any failure leaves the
                    // serial empty, while "unknown" is the default handed to the getter.
                    @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    serialnoStr = (String) get.invoke(c, "ro.serialno", "unknown");
                } catch (Exception e) {
                }

                str = new StringBuilder(buildInfo).append(TextUtils.isEmpty(imeiStr) ? "null" : imeiStr).append(TextUtils.isEmpty(simSerialNumber) ? "null" : simSerialNumber).append(TextUtils.isEmpty(iMSI) ? "null" : iMSI).append(TextUtils.isEmpty(androidId) ? "null" : androidId).append(TextUtils.isEmpty(serialnoStr) ? "null" : serialnoStr).toString();
                md5.update(str.getBytes(), 0, str.length());
                byte[] digestBytes = md5.digest();
                str = new String();
                // Each byte becomes two hex digits, so 0x0A gives "0a" and 0xFF gives "ff"; the
                // 16-byte digest yields 32 characters before uppercasing.
                for (byte b : digestBytes) {
                    int intVal = b & 0xFF;
                    if (intVal <= 0x0F) {
                        str += "0";
                    }
                    str += Integer.toHexString(intVal);
                }
                str = str.toUpperCase(Locale.ENGLISH);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // With no MD5 provider the id becomes null, which LoginDialog later treats as
                // empty and refuses to log in.
                str = null;
            }
            deviceId=str;
            Log.i("device", deviceId);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("device_id", deviceId);
            // commit writes synchronously, so the id is saved before the constructor returns and
            // later constructions read it instead of hashing again.
            editor.commit();
        }
    }
}
