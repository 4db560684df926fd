package com.fensatia.channellibary.utils;

public class StringUtil {

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19, e.g. "13800138000".
     */
    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
