/*
 * Collects static helpers for the SDK: vendor detection from system properties or the manufacturer
 * string, an app-op check per vendor, resource lookup by name, MD5 and signed query strings, a
 * shared loading dialog, and the real-name and line-time requests sent with HttpPoster.
 * uploadFcmToken and handleRealNameStatus read the UToken status codes, post dialog tasks to the
 * main looper and chain into reportLineTime. The reply to reportLineTime is handled by
 * FcmRefreshCallback and can set the status to "06". appContext must be set before the resource
 * helpers run, and loadingDialog and activityRef carry state between calls of showLoading.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RomUtils {
    /**
     * Read by the three resource lookups, so it must be non-null before they are called.
     */
    public static Context appContext;
    /**
     * The one loading dialog shared by every caller of showLoading; it is null when none is kept.
     */
    public static AlertDialog loadingDialog;

    /**
     * Held weakly so a kept dialog does not keep its activity alive; a cleared or finishing
     * activity makes showLoading build a new dialog.
     */
    public static WeakReference<Activity> activityRef;

    public static boolean isMiuiDevice() {
        // A null or empty value, including the null from a failed getprop, counts as not this
        // vendor.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlymeDevice() {
        String displayId = getSystemProperty("ro.build.display.id");
        // The lower-cased test also matches mixed case such as "Flyme"; a null id returns false.
        return !TextUtils.isEmpty(displayId) && (displayId.contains("flyme") || displayId.toLowerCase().contains("flyme"));
    }

    public static boolean isQihooDevice() {
        return Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360");
    }

    public static boolean isOppoDevice() {
        return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
    }

    public static boolean isHuaweiDevice() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    /**
     * Calls the hidden AppOpsManager.checkOp(int, int, String) by reflection for op 24, with the
     * calling uid and this package, and returns true only for MODE_ALLOWED. Any exception is
     * logged and gives false, while devices below KitKat return true without a check. The Oppo,
     * Qiku, Huawei and Meizu helpers repeat this body with other log tags.
     */
    public static boolean canDrawOverlaysMiui(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int mode = (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    return mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    Log.e("MiuiUtils", Log.getStackTraceString(e));
                }
            } else {
                Log.e("MiuiUtils", "Below API 19 cannot invoke!");
            }
            return false;
        }
        return true;
    }

    public static boolean canDrawOverlaysOppo(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int mode = (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    return mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    Log.e("OppoUtils", Log.getStackTraceString(e));
                }
            } else {
                Log.e("OppoUtils", "Below API 19 cannot invoke!");
            }
            return false;
        }
        return true;
    }

    public static boolean canDrawOverlaysQiku(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int mode = (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    return mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    Log.e("QikuUtils", Log.getStackTraceString(e));
                }
            } else {
                Log.e("", "Below API 19 cannot invoke!");
            }
            return false;
        }
        return true;
    }

    public static boolean canDrawOverlaysHuawei(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int mode = (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    return mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    Log.e("HuaweiUtils", Log.getStackTraceString(e));
                }
            } else {
                Log.e("HuaweiUtils", "Below API 19 cannot invoke!");
            }
            return false;
        }
        return true;
    }


    /**
     * getIdentifier returns 0 when no resource of that name and type exists in appContext's
     * package, so callers must check for 0.
     */
    public static int getStyleId(String id) {
        return appContext.getResources().getIdentifier(id, "style", appContext.getPackageName());
    }

    public static int getIdResId(String id) {
        return appContext.getResources().getIdentifier(id, "id", appContext.getPackageName());
    }

    public static int getDrawableId(String id) {
        return appContext.getResources().getIdentifier(id, "drawable", appContext.getPackageName());
    }

    public static boolean canDrawOverlaysMeizu(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                try {
                    Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                    int mode = (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                    return mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                    Log.e("MeizuUtils", Log.getStackTraceString(e));
                }
            } else {
                Log.e("MeizuUtils", "Below API 19 cannot invoke!");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the lower-case hex MD5 of the text's UTF-8 bytes, or null for null or blank input or
     * when hashing fails.
     */
    public static String md5(String text) {
        String md5 = null;
        if (text != null && text.trim().length() != 0) {
            try {
                MessageDigest mdTemp = MessageDigest.getInstance("md5");
                mdTemp.reset();
                mdTemp.update(text.getBytes("UTF-8"));
                byte[] md = mdTemp.digest();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < md.length; i++) {
                    // OR-ing with 256 forces three hex digits, so the substring keeps two digits
                    // including a leading zero: byte 0x0a gives 0x10a, then "10a", then "0a".
                    sb.append(Integer.toHexString(md[i] & 255 | 256).substring(1, 3));
                }

                md5 = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return md5;
    }

    /**
     * Builds the string to sign from params sorted by String.compareTo, so upper-case names come
     * before lower-case ones. Null or empty values and any "sign" name are skipped, and the key is
     * appended at the end. Example: {b=2, a=1, sign=x} with key K sorts to a, b, sign. a and b
     * each get a trailing "&" because sign is last, sign is skipped, and the final "&" is trimmed,
     * giving "a=1&b=2&key=K". Empty params give "&key=K".
     */
    public static String buildSignedQuery(Map params, String key) {
        String result = "";
        // 将参数以参数名的字典升序排序
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        // 拼接有序的参数名-值串
        for (int i = 0; i < keys.size(); i++) {
            String name = keys.get(i);
            Object value = params.get(name);
            if (null == value || value.equals("")) {
                continue;
            }
            if (name.equalsIgnoreCase("sign")) {
                continue;
            }
            if (i == keys.size() - 1) {
                //拼接时，不包括最后一个&字符
                result = result + name + "=" + value;
            } else {
                result = result + name + "=" + value + "&";
            }
        }
        // Needed when the last sorted name was skipped, because the entry before it already added
        // its "&".
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        result = result + "&key=" + key;
        return result;
    }

    /**
     * Does nothing when the status is null or "05". With bt 1 it goes on only if
     * handleRealNameStatus returns true, which also posts any dialog. Status "02" sends ct 0 with
     * pi, and any other status sends ct 2 with the device number; the reply is ignored.
     */
    public static void uploadFcmToken(UToken info, int bt) {
        if(info.getPiStatus() == null || "05".equals(info.getPiStatus())) {
            return;
        }
        if((1 == bt) && !handleRealNameStatus(info)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("si", info.getSi());
        int ct = "02".equals(info.getPiStatus()) ? 0 : 2;
        params.put("ct", ct);
        if(ct == 0) {
            params.put("pi", info.getPi());
        }
        else {
            params.put("di", BZSDK.getInstance().getDeviceNo());
        }
        params.put("bt", bt);
        HttpPoster.postAsync("https://api.platform.example/api/app/napp/fcm/" + BZSDK.getInstance().getCurrChannel2(),
                new JSONObject(params).toString(), new SilentHttpCallback());
    }

    /**
     * Skips a missing token and a lineTime of "0"; otherwise it reports only when userType is "8",
     * "18" or "16", or when pi is null. For example, userType "3" with pi set returns early. The
     * parameters are encoded by CryptoUtil.encode into the URL path with no body, and
     * FcmRefreshCallback(mode) reads the reply.
     */
    public static void reportLineTime(String lineTime, int mode) {
        UToken uToken = BZSDK.getInstance().getUToken();
        if((uToken == null) || (!"8".equals(uToken.getUserType()) && !"18".equals(uToken.getUserType())
                && !"16".equals(uToken.getUserType()) && uToken.getPi() != null) || "0".equals(lineTime)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("deviceNo", BZSDK.getInstance().getDeviceNo());
            params.put("lineTime", lineTime);
            HttpPoster.postAsync("https://api.platform.example/api/app/napp/reportLineTime/" + BZSDK.getInstance().getCurrChannel2()
                    + "/" + CryptoUtil.encode(params.toString()), null, new FcmRefreshCallback(mode));
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same map is handed to LoginResultCallback, which reads its "token" entry when the login
     * succeeds.
     */
    public static void channelLogin(Map<String, Object> params, String channel, int loginMode){
        String url = "https://api.platform.example/api/channel/login/" + channel;
        HttpPoster.postAsync(url, new JSONObject(params).toString(), new LoginResultCallback(params, loginMode));
    }

    /**
     * Maps piStatus to a dialog task posted on the main looper, so it can be called from any
     * thread. "04" always asks for real-name entry. "06" and "07" ask for it when pi is null and
     * show the exit dialog otherwise. Every other status returns true, and "01" also posts a
     * notice.
     */
    public static boolean handleRealNameStatus(UToken uToken){
        boolean flag = false;
        if("04".equals(uToken.getPiStatus())) {
            new Handler(Looper.getMainLooper()).post(new ShowRequiredRealNameTask());
        }
        else if("06".equals(uToken.getPiStatus())) {
            if(uToken.getPi() == null){
                new Handler(Looper.getMainLooper()).post(new ShowRequiredRealNameTask());
            } else {
                new Handler(Looper.getMainLooper()).post(new ExitDialogTask());
            }
        }
        else if("07".equals(uToken.getPiStatus())) {
            if(uToken.getPi() == null){
                new Handler(Looper.getMainLooper()).post(new ShowRequiredRealNameTask());
            } else {
                new Handler(Looper.getMainLooper()).post(new ExitDialogTask());
            }
        }
        else {
            if ("01".equals(uToken.getPiStatus())) {
                new Handler(Looper.getMainLooper()).post(new NoticeTask());
            }
            flag = true;
        }
        // Runs for every status, so each call also sends a line-time report of "0.1" in mode 1,
        // subject to reportLineTime's own early returns; a 500 reply then sets status "06" and
        // calls checkFcm.
        reportLineTime("0.1", 1);
        return flag;
    }


    /**
     * Runs the getprop command and returns its first output line, or null when the command cannot
     * be started or prints nothing.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("RomUtils", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("RomUtils", "Exception while closing InputStream", e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * With show true, it reuses the shared dialog, or builds one on this activity when none is
     * kept or the kept activity is gone or finishing, and shows it as non-cancelable. With show
     * false, it dismisses and forgets the dialog only while it is showing.
     */
    public static void showLoading(boolean show, Activity activity) {
        if (show) {
            int layoutId = activity.getResources().getIdentifier("bzhd_layout_progress", "layout", activity.getPackageName());
            if (loadingDialog == null || activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                activityRef = new WeakReference<Activity>(activity);
                loadingDialog = new AlertDialog.Builder(activityRef.get()).create();
                // The layout is looked up by name at runtime; without bzhd_layout_progress the id
                // is 0 and a plain text message is used instead.
                if (layoutId > 0) {
                    View view = LayoutInflater.from(activity).inflate(layoutId, null);
                    loadingDialog.setView(view);
                    // A transparent window background leaves only the inflated layout visible.
                    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } else {
                    loadingDialog.setMessage("加载中...");
                }
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
            if (loadingDialog != null) {
                loadingDialog.setCancelable(false);
            }
        } else {
            // A dialog that exists but is not showing is kept, so the next show reuses it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
                activityRef = null;
            }
        }
    }

}
