package com.caltero.sdk.abcd;

/**
 * Ignores both the success body and failure. Use it for posts whose outcome is not needed.
 */
public final class EmptyResultCallback implements HttpPoster.Callback {
    @Override
    public void ok(String json) {
    }

    @Override
    public void fail() {
    }
}
