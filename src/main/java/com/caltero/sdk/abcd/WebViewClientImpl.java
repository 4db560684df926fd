package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** @noinspection deprecation*/public class WebViewClientImpl extends WebViewClient
{
    public Activity activity;
    /**
     * When false, onPageStarted and onPageFinished never call RomUtils.showLoading.
     */
    public boolean showLoadingIndicator;

    public WebViewClientImpl(Activity activity,boolean showLoadingIndicator,boolean cache)
    {
        this.activity = activity;
        this.showLoadingIndicator = showLoadingIndicator;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (showLoadingIndicator) RomUtils.showLoading(false,activity);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        if(showLoadingIndicator) RomUtils.showLoading(true,activity);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean handled;
        // Each scheme branch returns true so the WebView does not load the link itself. With a
        // null activity, every URL falls through to the default handling.
        if (url.startsWith("tel:") && activity != null)
        {
            handled = true;
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
        else if(url.startsWith("weixin://") && activity != null)
        {
            handled = true;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
        else if (url.startsWith("alipays://") && activity != null)
        {
            handled = true;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
        else {
            // Any other URL goes to the default implementation, which lets the WebView load it in
            // place.
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    /** A link whose app is not installed does nothing. */
    private void startActivity(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
