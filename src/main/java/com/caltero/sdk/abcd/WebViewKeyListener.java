/*
 * Handles back presses in the web view: a page whose URL contains "_6lyx_init_home" finishes the
 * hosting activity, and any other page goes back one step in history.
 */
package com.caltero.sdk.abcd;

import android.view.KeyEvent;
import android.view.View;

public class WebViewKeyListener implements View.OnKeyListener {
    public final WebViewPage webView;

    public WebViewKeyListener(WebViewPage webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key-down is consumed; its key-up and every other key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            String url = this.webView.getUrl();
            if (url.contains("_6lyx_init_home")) {
                this.webView.activity.finish();
            } else {
                this.webView.goBack();
            }
            handled = true;
        }
        return handled;
    }
}
