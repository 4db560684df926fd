package com.fensatia.channellibary.floatview.window;

/**
 * Listener for receive life cycle callback.
 */
interface LifecycleListener {

    /**
     * Implementers must supply this along with onHide and onShow.
     */
    void onBackToDesktop();

    /**
     * Callback when the floating view is hidden.
     */
    void onHide();

    /**
     * Callback when the floating view is shown.
     */
    void onShow();
}
