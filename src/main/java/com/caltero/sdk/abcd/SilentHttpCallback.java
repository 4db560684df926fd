/*
 * Ignores both the reply and the failure, for posts whose outcome is not used.
 */
package com.caltero.sdk.abcd;

public final class SilentHttpCallback implements HttpPoster.Callback {
    @Override
    public void ok(String response) {
    }

    @Override
    public void fail() {
    }
}
