package com.fensatia.channellibary.floatview.window;

/**
 * A listener for receiving the permission request results.
 */
public interface PermissionListener {

    /**
     * Callback for granted the float window permission.
     */
    void onSuccess();

    /**
     * Callback for failure to granted the float window permission.
     */
    void onFail();
}
