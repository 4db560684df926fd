/*
 * Shared result codes and intent keys: each success code is 0 and each failure code is 1, and
 * TITLE and URL match the extras WebViewActivity reads.
 */
package com.fensatia.channellibary.constant;

/**
 * 常量文件
 */
public class Constant {

    public static final int CODE_INIT_SUCCESS = 0;
    public static final int CODE_INIT_FAIL = 1;
    public static final int CODE_LOGIN_SUCCESS = 0;
    public static final int CODE_LOGIN_FAIL = 1;
    public static final int CODE_PAY_SUCCESS = 0;
    public static final int CODE_PAY_FAIL = 1;

    public static final String TITLE = "title";
    public static final String URL = "url";
}
