/*
 * Finds the channel value of the installed APK. getChannel(Context) tries three sources in turn
 * and stops at the first non-empty one. First comes a zip entry whose name starts with a fixed
 * prefix, then the manifest meta-data BZHD_CHANNEL_GAME_NO, then a JSON payload stored in the APK
 * signing block and read through PayloadReader. Any exception on this path yields an empty string.
 */
package com.fensatia.channellibary.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelReader {

    public static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    public static ChannelInfo get(File apkFile) {
        Map<String, String> extraInfo = getMap(apkFile);
        if (extraInfo == null) {
            return null;
        }
        String channel = extraInfo.get(CHANNEL_KEY);
        // The channel key is taken out so the extra map handed to ChannelInfo holds only the other
        // JSON keys.
        extraInfo.remove(CHANNEL_KEY);
        return new ChannelInfo(channel, extraInfo);
    }

    public static String getChannel(Context context) {
        String channelGameNo="";
        try {
            channelGameNo = getLogicChannel(context,"a8q3h709i9i7q74bs6g_"); //读取APK中以该前缀命名的条目
            if(TextUtils.isEmpty(channelGameNo)) {
                try {
                    //从清单meta-data读取
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    // If the manifest has no meta-data, metaData is null and the exception is
                    // swallowed, which leaves the next source to try.
                    channelGameNo = appInfo.metaData.getString("BZHD_CHANNEL_GAME_NO");
                } catch (Exception e) {

                }
            }
            if (TextUtils.isEmpty(channelGameNo)) {
                channelGameNo=getChannelOrThrow(context);
            }
        } catch (Exception e) {
            channelGameNo = "";
        }

        return channelGameNo;
    }

    public static String getLogicChannel(Context ctx,String key) {
        ApplicationInfo appi = ctx.getApplicationInfo();
        String sourceDir = appi.sourceDir;
        ZipFile zipFile = null;
        String path = "META-INF/" + key;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            String entryName = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                // Only the first matching entry is used, whether it sits under META-INF/ or at the
                // archive root.
                if (name.startsWith(path) || name.startsWith(key)) {
                    entryName = name;
                    break;
                }
            }
            if (!TextUtils.isEmpty(entryName)) {
                // The value is everything after the first underscore of the entry name: with key
                // "k_", entry "META-INF/k_10_2" gives "10_2". A name that ends right at the
                // underscore splits into one part and yields no value.
                String[] names = entryName.split("_");
                if (names != null && (names.length >= 2)) {
                    return entryName.substring(names[0].length() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means no matching entry, no value after the prefix, or a read error; callers check
        // the result with TextUtils.isEmpty.
        return null;
    }

    public static synchronized String getChannelOrThrow(Context context) throws IOException {
        ApplicationInfo ai = context.getApplicationInfo();
        File file = new File(ai.sourceDir);
        return getChannel(file);
    }

    /**
     * All exceptions are swallowed, and the result stays empty when no payload or no parseable
     * JSON is found.
     */
    public static String getChannel(File apkFile) {
        String channel = "";
        try {
            ChannelInfo channelInfo = get(apkFile);
            if (channelInfo != null) {
                channel = channelInfo.getChannel();
            }
        } catch (Exception e) {
        }
        return channel;
    }

    public static Map<String, String> getMap(File apkFile) {
        try {
            String rawInfo = getRaw(apkFile);
            if (rawInfo == null) {
                return null;
            }
            // Text that is not a JSON object throws JSONException, which is caught below and turns
            // into null. Each value is read back with getString.
            JSONObject json = new JSONObject(rawInfo);
            Iterator<?> it = json.keys();
            Map<String, String> extraInfo = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next().toString();
                extraInfo.put(key, json.getString(key));
            }
            return extraInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRaw(File apkFile) {
        // 渠道信息所在签名块的ID
        byte[] bytes = PayloadReader.get(apkFile, 0x71777777);
        String rawInfo = null;
        // When there is no payload for the id, rawInfo stays null, and getMap passes that on as
        // null.
        if (bytes != null) {
            try {
                rawInfo = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return rawInfo;
    }

}
