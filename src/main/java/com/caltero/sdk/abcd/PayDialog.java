/*
 * Shows a payment sheet where the user picks one of two pay types, sees the order amount and
 * submits. On pay, order fields are copied from PayParams into a map and signed with an MD5 over a
 * query built with the app key. The map is then serialized to JSON and posted asynchronously, and
 * PayRequestCallback handles the reply. The back button reports status "01" through the SDK and
 * cancels. onCreate must run, through show, before any click, because it resolves the views by
 * resource name and wires the listeners.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付弹窗
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    public TextView payButton;
    public Activity activity;
    public RelativeLayout backButton, aliLayout, wxLayout;
    public ImageView aliCheck, wxCheck;
    public TextView priceText;
    /**
     * Default matches the "aliH5" branch of refreshPayType; the only other value set is "wxH5".
     */
    public String payType = "aliH5";
    public PayParams payParams;

    public PayDialog(Activity context, PayParams payParams, GameRoleInfo roleInfo) {
        super(context);
        this.activity = context;
        this.payParams = payParams;
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // The loading indicator shown here is hidden again by onPayFailed.
            RomUtils.showLoading(true, activity);
            // Written first so the map and the signature carry the currently selected type.
            payParams.setPaytype(payType);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("paytype", payParams.getPaytype());
            hashMap.put("gameUserId", payParams.getGameUserId());
            hashMap.put("channelGameCode", payParams.getChannelGameCode());
            hashMap.put("version", payParams.getVersion());
            hashMap.put("outTradeNo", payParams.getOutTradeNo());
            hashMap.put("appId", payParams.getAppId());
            // setScale(2) without a rounding mode pads 9.9 to 9.90 but throws ArithmeticException
            // if the amount has more than two decimals.
            hashMap.put("amount", payParams.getAmount().setScale(2));
            hashMap.put("serverId", payParams.getServerId());
            hashMap.put("serverName", payParams.getServerName());
            hashMap.put("roleId", payParams.getRoleId());
            hashMap.put("roleName", payParams.getRoleName());
            hashMap.put("propsName", payParams.getPropsName());
            hashMap.put("userName", payParams.getUserName());
            // The signature is computed before "sign" is put into the map, so it never covers
            // itself. The hash is upper-cased.
            String sign = RomUtils.md5(RomUtils.buildSignedQuery(hashMap, BZSDK.getInstance().getAppKey())).toUpperCase();
            hashMap.put("sign", sign);
            // Serialized after "sign" is added, so the body holds every field plus the signature.
            String content = new JSONObject(hashMap).toString();

            // The call returns without waiting for the reply. The callback receives this dialog so
            // it can act on it when the reply arrives.
            HttpPoster.postAsync("https://sdk.gamesdk.example/api/pay/transfer",
                    content, new PayRequestCallback(this));

        } else if (v == backButton) {
            onPayFailed();
        } else if (v == aliLayout) {
            payType = "aliH5";
            // Moves the visible checkmark to the option just chosen.
            refreshPayType();
        } else if (v == wxLayout) {
            payType = "wxH5";
            refreshPayType();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView; Android rejects feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name in the host package. A missing name yields
        // id 0, findViewById then returns null, and the setOnClickListener calls below fail.
        setContentView(View.inflate(activity,
                activity.getResources().getIdentifier("bzhd_pay_dailog", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 400 design units scaled by DisplayUtil, which gives 900 px on a 1080-wide screen.
        layoutParams.width = DisplayUtil.scaleSize(activity, 400);
        getWindow().setAttributes(layoutParams);
        // Outside taps no longer dismiss, so the sheet closes only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);

        payButton = findViewById(activity.getResources().getIdentifier("btn_bzhd_pay", "id", activity.getPackageName()));
        backButton = findViewById(activity.getResources().getIdentifier("btn_mch_back", "id", activity.getPackageName()));
        aliLayout = findViewById(activity.getResources().getIdentifier("layout_al", "id", activity.getPackageName()));
        wxLayout = findViewById(activity.getResources().getIdentifier("layout_wx", "id", activity.getPackageName()));
        aliCheck = findViewById(activity.getResources().getIdentifier("mch_img_choose_zfb", "id", activity.getPackageName()));
        wxCheck = findViewById(activity.getResources().getIdentifier("mch_img_choose_wx", "id", activity.getPackageName()));
        priceText = findViewById(activity.getResources().getIdentifier("order_real_price", "id", activity.getPackageName()));

        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // toPlainString avoids exponent notation, so an amount such as 1E+2 shows as 100.
        priceText.setText(payParams.getAmount().toPlainString());

        // The WebView is configured here and kept in the field webView for the two client classes.
        webView = new WebView(getContext());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置JS可用
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new PayWebChromeClient(this));
        webView.setWebViewClient(new PayWebViewClient(this));

        // This static switch turns off remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);

    }

    public WebView webView;

    /**
     * Reports status "01" to the SDK, clears the loading indicator, then cancels the dialog.
     */
    public void onPayFailed() {
        PayResult payResult = new PayResult();
        payResult.setStatus("01");
        BZSDK.getInstance().onPayResult(payResult);
        RomUtils.showLoading(false, activity);
        this.cancel();
    }

    public void refreshPayType() {
        // Any value other than "aliH5" shows the second checkmark.
        if ("aliH5".equals(payType)) {
            aliCheck.setVisibility(View.VISIBLE);
            wxCheck.setVisibility(View.GONE);
        } else {
            aliCheck.setVisibility(View.GONE);
            wxCheck.setVisibility(View.VISIBLE);
        }
    }

}
