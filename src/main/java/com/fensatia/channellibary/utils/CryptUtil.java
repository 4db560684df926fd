package com.fensatia.channellibary.utils;

import com.caltero.sdk.abcd.CryptoUtil;

/**
 * The channel library's name for the servers' wire encoding; see {@link CryptoUtil}.
 */
public class CryptUtil extends CryptoUtil {
}
