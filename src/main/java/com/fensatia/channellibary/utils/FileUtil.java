package com.fensatia.channellibary.utils;

import android.app.Activity;

import com.fensatia.channellibary.BZSDKImpl;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text files under the app's private files folder (BZHDGameSDK/), used to keep the last
 * account. Private on purpose: the saved text holds a password.
 */
public class FileUtil {

    /**
     * Returns the text last written under this name, or null when there is none or it cannot be
     * read.
     */
    public static String readFile(String name) {
        File file = getFile(name);
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content with the text. Failures are only logged.
     */
    public static void writeToFile(String content, String name) {
        File file = getFile(name);
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Null before BZSDKHelper.init has handed in an activity.
     */
    private static File getFile(String name) {
        Activity activity = BZSDKImpl.getActivity();
        if (activity == null) {
            return null;
        }
        return new File(activity.getFilesDir(), "BZHDGameSDK" + File.separator + name);
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
