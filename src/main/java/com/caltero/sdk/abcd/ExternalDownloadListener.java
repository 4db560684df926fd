/*
 * Hands every WebView download to another app: the URL is wrapped in an ACTION_VIEW intent and
 * started from the stored activity, so the WebView itself saves nothing.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class ExternalDownloadListener implements DownloadListener
{
    public Activity activity;
    public ExternalDownloadListener(Activity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onDownloadStart(String url, String userAgent,  String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException if no installed app accepts the URL's scheme.
        activity.startActivity(intent);
    }
}
