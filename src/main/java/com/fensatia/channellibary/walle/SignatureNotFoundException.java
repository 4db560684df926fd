package com.fensatia.channellibary.walle;

/**
 * The APK has no (valid) APK Signing Block.
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
