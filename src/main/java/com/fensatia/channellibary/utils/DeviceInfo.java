/*
 * Gives the app a stable device identifier through a lazily built singleton. The constructor reads
 * the id from private preferences. If the id is absent, it derives one by MD5-hashing build
 * fields, telephony ids, ANDROID_ID and the serial property, then stores it. Later calls reuse the
 * same instance, so the id is computed at most once per process and kept across launches through
 * the stored preference.
 */
package com.fensatia.channellibary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class DeviceInfo {
    private static DeviceInfo deviceInfo = null;
    private static Context context = null;
    private String deviceId;

    /**
     * Each call overwrites the static context, even when the instance already exists. Only the
     * context current at the first call is used by the constructor.
     */
    public static DeviceInfo getInstance(Context c) {
        context = c;
        if (deviceInfo == null)
            deviceInfo = new DeviceInfo();
        return deviceInfo;
    }
    private DeviceInfo() {
        // 首先取存储的DEVICE_ID
        SharedPreferences settings = context.getSharedPreferences(
                Constant.PREFS_NAME,
                Context.MODE_PRIVATE);
        deviceId = settings.getString(Constant.DEVICE_ID, ""); // 记录用户文件内是否有deviceId
        if (TextUtils.isEmpty(deviceId)) { // 如果备份文件中没有deviceId就重新生成并备份文件
        	deviceId = createDeviceId(context);
            SharedPreferences.Editor ed = settings.edit();
            ed.putString(Constant.DEVICE_ID, deviceId);
            // commit() writes synchronously, so the id is saved before the constructor returns.
            ed.commit();
        }
    }

    /**
     * Concatenates hardware strings and identifiers, putting "null" in place of each empty or
     * unavailable one. It hashes the string's bytes with MD5 and renders the 16 digest bytes as 32
     * uppercase hex characters. It returns null only when MD5 is unavailable.
     */
    private static String createDeviceId(Context context){
        String m_szLongID = null;
        try {
            MessageDigest m;
            m = MessageDigest.getInstance("MD5");
            String m_szDevIDShort = Build.BOARD + Build.BRAND + Build.CPU_ABI
                    + Build.DEVICE + Build.DISPLAY + Build.ID
                    + Build.MANUFACTURER;
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String m_szImei = null, m_szSIM = null, m_szSubsID = null;
            try {
                // Refused without the phone-state permission; the values then become "null" below.
                m_szImei = tm.getDeviceId();
                m_szSIM = tm.getSimSerialNumber();
                m_szSubsID = tm.getSubscriberId();
            } catch (SecurityException ignored) { }
            // 得到硬件ID
            String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String m_szModel = null;
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                // Reads the ro.serialno system property by reflection, because SystemProperties is
                // not public API. Any failure leaves the serial null, and it then becomes "null"
                // in the combined string.
                m_szModel = (String) (get.invoke(c, "ro.serialno", "unknown"));
            } catch (Exception ignored) { }
            String m_szLongIDTemp = m_szDevIDShort + (TextUtils.isEmpty(m_szImei) ? Constant.NULL :m_szImei)
                    + (TextUtils.isEmpty(m_szSIM) ? Constant.NULL :m_szSIM)
                    + (TextUtils.isEmpty(m_szSubsID) ? Constant.NULL :m_szSubsID)
                    + (TextUtils.isEmpty(m_szAndroidID) ? Constant.NULL :m_szAndroidID)
                    + (TextUtils.isEmpty(m_szModel) ? Constant.NULL :m_szModel);
            m.update(m_szLongIDTemp.getBytes(), 0, m_szLongIDTemp.length());
            // get md5 bytes
            byte p_md5Data[] = m.digest();
            // create a hex string
            m_szLongID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                // Masks to 0..255 so that negative bytes don't sign-extend. For example, byte -1
                // gives 255, printed "ff", while 10 gives "a", padded to "0a".
                int b = (0xFF & p_md5Data[i]);
                // if it is a single digit, make sure it have 0 in front (proper padding)
                if (b <= 0xF)
                    m_szLongID += "0";
                // add number to string
                m_szLongID += Integer.toHexString(b);
            }
            // hex string to uppercase
            m_szLongID = m_szLongID.toUpperCase(Locale.ENGLISH);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return m_szLongID;
    }

    public final String getDeviceId() {
        return deviceId;
    }
}
