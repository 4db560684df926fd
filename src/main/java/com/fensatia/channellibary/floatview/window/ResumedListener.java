package com.fensatia.channellibary.floatview.window;

/**
 * Listener for receive life cycle callback.
 */
interface ResumedListener {

    /**
     * Single abstract method, so it can be implemented with a lambda.
     */
    void onResumed();
}
