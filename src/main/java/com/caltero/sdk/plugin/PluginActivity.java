package com.caltero.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.HttpPoster;
import com.caltero.sdk.abcd.RomUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActivity extends Activity {
    public FrameLayout mLayout;
    public WebView mWebView;
    /**
     * Holds the order JSON from the intent until a pay bridge uses it. After that it is null, so
     * later pay calls and getOrderInfo see no order.
     */
    public String order;

    /**
     * Each pay bridge parses order, sets its own paytype, clears order and then calls requestPay.
     * If parsing fails, the exception is swallowed before order is cleared, so order stays set and
     * the page can try again.
     */
    private void initClick() {
        this.mWebView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void jsClose() {
                PluginActivity.this.finish();
            }
        }, "BackGame");
        this.mWebView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void pay() {
                if (order != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(order);
                        // Replaces the paytype carried in the order with this bridge's value,
                        // which requestPay then copies into the signed map.
                        jsonObject.put("paytype", "wxH5");
                        order = null;
                        requestPay(jsonObject);
                    } catch (Exception e) {

                    }
                } else {
                    // order is already null here because an earlier pay call used it, so only a
                    // toast is shown.
                    Toast.makeText(PluginActivity.this, "请勿重复支付", Toast.LENGTH_SHORT).show();
                }
            }
        }, "Wx");
        this.mWebView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void pay() {

                if (order != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(order);
                        // Same as the Wx bridge, but the paytype becomes aliH5.
                        jsonObject.put("paytype", "aliH5");
                        order = null;
                        requestPay(jsonObject);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(PluginActivity.this, "请勿重复支付", Toast.LENGTH_SHORT).show();
                }

            }
        }, "Al");

        this.mWebView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public String getOrderInfo() {
                // Once a pay call has cleared order, the page's request for it closes the screen
                // and still gets null back.
                if (order == null) {
                    PluginActivity.this.finish();
                }
                return order;
            }
        }, "Order");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Without the order extra no view is built, and the screen closes.
        this.order = getIntent().getStringExtra("order");
        if (this.order != null) {
            try {
                // The WebView is added straight into the window's content frame, not from a layout
                // resource.
                this.mLayout = getWindow().getDecorView().findViewById(android.R.id.content);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                this.mWebView = new WebView(getApplicationContext());
                this.mWebView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // contains() matches these schemes anywhere in the URL. Every other URL
                        // falls through to the default handling.
                        if (url.contains("weixin://") || url.contains("alipays://")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                // BROWSABLE plus a null component and selector leaves resolution
                                // to apps that accept links, not a component named inside the URL.
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setSelector(null);
                                PluginActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                // Reached when parseUri or startActivity throws, for example when
                                // no app handles the scheme. The install hint is chosen by which
                                // scheme the URL contained.
                                if (url.contains("weixin://")) {
                                    Toast.makeText(PluginActivity.this, "请安装微信进行支付", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PluginActivity.this, "请安装支付宝进行支付", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Returning true stops the WebView from loading the scheme URL itself,
                            // even when launching the app failed.
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                this.mWebView.setLayoutParams(params);
                // The bridges and the paying() call both need JavaScript, so it is enabled before
                // the page loads.
                this.mWebView.getSettings().setJavaScriptEnabled(true);
                this.mLayout.addView(this.mWebView);
                this.mWebView.addJavascriptInterface(new Object() {
                    @android.webkit.JavascriptInterface
                    public void jsClose() {
                        PluginActivity.this.finish();
                    }
                }, "BackGame");
                // Objects added with addJavascriptInterface reach the page only after the next
                // load, so initClick runs before loadUrl.
                initClick();
                this.mWebView.loadUrl("file:///android_asset/bz_pay_plugin/html/pay.html");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (this.mWebView != null) {
            this.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.mWebView.clearHistory();
            if (this.mWebView.getParent() != null) {
                ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
            }
            this.mWebView.destroy();
            this.mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Copies thirteen order fields as strings. getString throws JSONException on any missing key,
     * and the outer catch only logs it, so no request is sent.
     */
    public void requestPay(JSONObject orderObj) {
        try {
            Map<String, Object> paramsMap = new HashMap();
            paramsMap.put("paytype", orderObj.getString("paytype"));
            paramsMap.put("gameUserId", orderObj.getString("gameUserId"));
            paramsMap.put("channelGameCode", orderObj.getString("channelGameCode"));
            paramsMap.put("version", orderObj.getString("version"));
            paramsMap.put("outTradeNo", orderObj.getString("outTradeNo"));
            paramsMap.put("appId", orderObj.getString("appId"));
            paramsMap.put("amount", orderObj.getString("amount"));
            paramsMap.put("serverId", orderObj.getString("serverId"));
            paramsMap.put("serverName", orderObj.getString("serverName"));
            paramsMap.put("roleId", orderObj.getString("roleId"));
            paramsMap.put("roleName", orderObj.getString("roleName"));
            paramsMap.put("propsName", orderObj.getString("propsName"));
            paramsMap.put("userName", orderObj.getString("userName"));

            // Signs the fields with the app key and upper-cases the MD5 result. sign is added only
            // after hashing, so it is not part of the signed string.
            String wait_for_sign = RomUtils.buildSignedQuery(paramsMap, BZSDK.getInstance().getAppKey());
            String sign = RomUtils.md5(wait_for_sign);
            paramsMap.put("sign", sign.toUpperCase());
            // The posted body is the whole map as JSON, sign included.
            HttpPoster.postAsync("https://sdk.gamesdk.example/api/pay/transfer", new JSONObject(paramsMap).toString(), new HttpPoster.Callback() {
                public void ok(String body) {
                    try {
                        final JSONObject jsonObject = new JSONObject(body);
                        // Any returnCode other than "0" closes the screen and shows a failure
                        // toast.
                        if ("0".equals(jsonObject.getString("returnCode"))) {
                            // WebView calls belong on its UI thread, so loadUrl runs there
                            // rather than in the HTTP callback, and only while the screen is open.
                            PluginActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (PluginActivity.this.mWebView == null) {
                                        return;
                                    }
                                    try {
                                        // JSONObject.quote turns payUrl into an escaped JavaScript
                                        // string literal, so it reaches paying() as one argument.
                                        PluginActivity.this.mWebView.loadUrl("javascript:paying(" + JSONObject.quote(jsonObject.getString("payUrl")) + ")");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PluginActivity.this.finish();
                                    }
                                }
                            });
                            return;
                        }
                        PluginActivity.this.finish();
                        PluginActivity.this.runOnUiThread(() -> Toast.makeText(PluginActivity.this, "星辰游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PluginActivity.this.finish();
                        PluginActivity.this.runOnUiThread(() -> Toast.makeText(PluginActivity.this, "星辰游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show());
                    }
                }

                // A network failure ends the same way as a rejected response: the screen closes
                // and a toast is shown.
                public void fail() {
                    PluginActivity.this.finish();
                    PluginActivity.this.runOnUiThread(() -> Toast.makeText(PluginActivity.this, "星辰游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
