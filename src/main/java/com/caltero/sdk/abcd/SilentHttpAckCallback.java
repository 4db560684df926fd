package com.caltero.sdk.abcd;

public final class SilentHttpAckCallback implements HttpPoster.Callback {
    @Override
    public void ok(String response) {

    }

    @Override
    public void fail() {

    }
}
