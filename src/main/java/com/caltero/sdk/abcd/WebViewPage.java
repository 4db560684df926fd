/*
 * A WebView page that loads one URL with JavaScript and DOM storage on and caching off. It uses
 * the custom chrome and page clients and the external download handler. Each page also gets a
 * bridge object exposed as appAndroidJS. Bridge methods run on a WebView background thread, so
 * those that touch views, the activity or the clipboard post their work to the main looper first.
 */
package com.caltero.sdk.abcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

/** @noinspection deprecation*/public class WebViewPage extends WebView {
    public Activity activity;
    public String url;
    public WebChromeClientImpl chromeClient;
    public ClipboardManager clipboardManager;



    public WebViewPage(Activity activity,String url)
    {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.clipboardManager =(ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();

        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE, together with clearCache below, makes each page load come from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        
        // Stored in a field because its onActivityResult has to be called with file-chooser
        // results.
        this.chromeClient = new WebChromeClientImpl(activity);
        setWebChromeClient(this.chromeClient);
        setWebViewClient(new WebViewClientImpl(activity,true,true));

        setDownloadListener(new ExternalDownloadListener(activity));
        setOnKeyListener(new WebViewKeyListener(this));
        // Focus is requested here so the key listener receives key events.
        requestFocus();
        clearCache(true);
        clearHistory();
        clearFormData();
        // The bridge is registered before loadUrl, so the first page can already call it as
        // appAndroidJS.
        addJavascriptInterface(new JsBridge(), "appAndroidJS");
        loadUrl(url);
    }

    public class JsBridge {
        @JavascriptInterface
        public void exitWebView() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        @JavascriptInterface
        public void webGoBack()
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // canGoBack and goBack run in the posted Runnable, on the main looper, not on
                    // the bridge thread.
                    if(canGoBack())
                    {
                        goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void haveWeChat()
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run()
                {
                    // The result goes back by running the page's own global haveWeChat function
                    // with 1 if the package is installed and 2 if not.
                    int code = isPackageInstalled(activity,"com.tencent.mm") ? 1 : 2;
                    loadUrl("javascript: haveWeChat("+code+")");
                }
            });

        }

        @JavascriptInterface
        public void identityAuthenticationCallBack(int code)
        {
            // Only logs the code and triggers no native action.
            Log.d("JSInterfaceObj","code:" + code);
        }
        @JavascriptInterface
        public void copyText(final String text) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A null label is passed, so the clip carries only the text.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null,text));
                    Toast.makeText(activity,"内容复制成功",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @SuppressLint("WrongConstant")
    public final boolean isPackageInstalled(Context pContext, String pPackageName) {
        boolean tInstalled = false;
        if (pPackageName == null || "".equals(pPackageName)) {
            return tInstalled;
        }

        try {
            pContext.getPackageManager().getApplicationInfo(pPackageName, PackageManager.GET_META_DATA);
            tInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            tInstalled = false;
        }

        return tInstalled;
    }

}
