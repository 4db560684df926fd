/*
 * Runs a command string through a new "sh" process and returns its output. It also reads Android
 * system properties by reflection. The single instance is created lazily, by JVM class
 * initialization, the first time InstanceHolder.INSTANCE is touched.
 */
package com.caltero.sdk.abcd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * 执行shell脚本
 * InstanceHolder形式保证单例
 */
public class ShellHelper {

    public static class InstanceHolder {
        public static final ShellHelper INSTANCE = new ShellHelper();
    }

    private ShellHelper() {

    }

    /**
     * Reads 512-byte chunks until a read returns fewer than 512 bytes. A final full chunk costs
     * one extra read that returns -1. Each chunk is decoded with the platform default charset. A
     * null stream gives "".
     */
    public static String readStream(BufferedInputStream is) {
        if (is == null) return "";
        byte[] buff = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                int rc = is.read(buff);
                if (rc > 0) sb.append(new String(buff, 0, rc));
                if (rc < 512) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 执行sh脚本
     */
    public String execShell(String shell) {
        String result = null;
        BufferedInputStream iss = null;
        Process process = null;
        BufferedOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            iss = new BufferedInputStream(process.getInputStream());
            os.write(shell.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin sends end-of-file, so sh exits after the one line; without it waitFor
            // would block.
            os.close();
            process.waitFor();
            // Output is read only after the process exits.
            result = readStream(iss);
        } catch (Exception e) {
        } finally {
            if (os != null) try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (iss != null) try {
                iss.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // destroy runs on every path, so no child process is left behind.
            if (process != null) process.destroy();
        }
        return result;
    }

    /**
     * 获取系统属性
     */
    public String getSystemProperty(String key) {
        String value = null;
        try {
            // SystemProperties.get(String) is static, hence the null receiver. Any reflection
            // failure leaves value null.
            Class<?> aClass = Class.forName("android.os.SystemProperties");
            Object obj = aClass.getMethod("get", String.class).invoke(null, key);
            if (obj != null) value = (String) obj;
        } catch (Exception e) {
        }
        return value;
    }


}
