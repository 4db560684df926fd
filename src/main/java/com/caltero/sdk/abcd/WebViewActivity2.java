/*
 * Shows a WebViewPage for the URL passed in the extra "intent_key_web_view_url" inside a
 * WebDialog, and passes activity results on to that page's chrome client when one exists.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class WebViewActivity2 extends Activity {

    public WebViewPage webView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.webView != null && this.webView.chromeClient != null) {
            this.webView.chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("intent_key_web_view_url");
        this.webView = new WebViewPage(this, url);
        WebDialog dialog = new WebDialog(this, this.webView);
        dialog.show();
    }

}
