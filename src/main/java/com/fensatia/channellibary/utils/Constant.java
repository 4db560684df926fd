/*
 * Shared constants: the preferences file name and device-id key used by DeviceInfo, the server
 * base URL, and the "null" placeholder string.
 */
package com.fensatia.channellibary.utils;

public final class Constant {
    /**
     * 接口地址 配置信息
     */
    public static final String PREFS_NAME = "com_bz";
    public static final String SERVER="https://sdk.vendor.example/api/";  //线上服
    public static final String DEVICE_ID = "device_id";
    public static final String NULL       = "null";


}
