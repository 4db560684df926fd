package com.fensatia.channellibary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Layout view holding the WebView of the channel's web panels (pay, gifts, red packets, account).
 */
public class PWebView extends FrameLayout {

    private WebView mWebView;

    public PWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment apps are started by the system; as in base.WebViewActivity, a failed
                // start only shows a toast and the URL falls through to default handling.
                if (url.contains("weixin://") || url.contains("alipays://") || url.contains("alipay://")) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        if (url.contains("weixin://")) {
                            Toast.makeText(getContext(), "请安装微信进行支付", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "请安装支付宝进行支付", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Also colours the page itself, so 0 makes the whole panel transparent.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }
    }
}
