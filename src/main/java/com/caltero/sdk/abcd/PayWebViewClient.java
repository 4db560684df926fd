package com.caltero.sdk.abcd;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PayWebViewClient extends WebViewClient {
    public final PayDialog dialog;

    public PayWebViewClient(PayDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stays true for the wallet schemes, so the WebView never tries to load those URLs itself,
        // whether or not the launch worked.
        boolean ret = true;
        if (url.contains("weixin://") || url.contains("alipays://") || url.contains("alipay://") ) {
            try {
                Intent intent =Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                // The BROWSABLE category plus cleared component and selector make the parsed
                // intent resolve like a link tap, not to a component named inside the URL.
                intent.setComponent(null);
                intent.setSelector(null);
                dialog.getContext().startActivity(intent);
                // The wallet app now carries the payment, so the dialog closes without a result.
                RomUtils.showLoading(false, dialog.activity);
                dialog.dismiss();
            } catch (Exception e){
                try {
                    if (url.contains("weixin://")) {
                        Toast.makeText(dialog.getContext(), "请安装微信进行支付", Toast.LENGTH_SHORT).show();
                    } else if (url.contains("alipays://") || url.contains("alipay://")) {
                        Toast.makeText(dialog.getContext(), "请安装支付宝进行支付", Toast.LENGTH_SHORT).show();
                    } else {
                        e.printStackTrace();
                    }
                } catch (Exception exception){
                    exception.printStackTrace();
                }
                dialog.onPayFailed();
            }
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }
}
