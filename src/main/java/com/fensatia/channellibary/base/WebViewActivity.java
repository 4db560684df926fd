/*
 * Shows a full-screen web page whose title and address arrive as intent extras, and opens
 * payment-app and phone links outside the page. onCreate builds a JavaScript-enabled WebView in
 * code and adds it to the window's content frame, and the view's client intercepts those links.
 * The action bar's up button closes the activity, and onDestroy blanks, detaches and destroys the
 * view.
 */
package com.fensatia.channellibary.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

public class WebViewActivity extends Activity {

    private WebView mWebView;
    private FrameLayout mLayout;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the frame that holds an activity's content, so the WebView is
        // added there directly instead of through setContentView.
        mLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new WebView(getApplicationContext());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains("weixin://")|| url.contains("alipays://") || url.contains("tel:")){//微信或支付宝调起支付
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // Returning true tells the WebView the link was handled, so it does not
                        // try to load it itself.
                        return true ;
                    }catch (Exception e) {
                        // Reached when startActivity throws, for instance when no app handles the
                        // scheme; the weixin case gets its own message and every other intercepted
                        // link gets the else message.
                        if(url.contains("weixin://")){
                            Toast.makeText(WebViewActivity.this,"请安装微信进行支付",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(WebViewActivity.this,"请安装支付宝进行支付",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setLayoutParams(layoutParams);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mLayout.addView(mWebView);

        String title = getIntent().getStringExtra("title");
        setTitle(title);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean ret = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(menuItem);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
