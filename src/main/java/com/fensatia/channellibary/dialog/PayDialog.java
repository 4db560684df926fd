/*
 * Shows a payment sheet as a dialog whose web view loads a bundled pay page, with the order given
 * to setOrder passed in as query parameters. The page calls back into Java through bridges named
 * BackGame, WIN, PAY and ORDER. PAY signs the order and hands it to requestPay, which posts it to
 * the pay gateway and passes the returned pay URL into the page's paying() function. The order
 * string is shared state: starting a payment clears it, which blocks a second payment and makes
 * later order lookups close the dialog. The SDK floating view is hidden while the dialog is shown
 * and restored on dismiss.
 */
package com.fensatia.channellibary.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.bean.OrderInfo;
import com.fensatia.channellibary.constant.Constant;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.JsonUtil;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.channellibary.utils.Md5Util;
import com.fensatia.channellibary.utils.RequestUtil;
import com.fensatia.channellibary.utils.ResourceUtils;
import com.fensatia.channellibary.utils.task.TaskManager;
import com.bun.miitmdid.content.ContextKeeper;

public class PayDialog extends SimpleDialog{

    private PWebView pWebView;

    /**
     * Order JSON set by setOrder; it is set to null the moment a payment starts, so it also acts
     * as the one-payment-only guard.
     */
    private String order;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(ResourceUtils.getLayoutId(BZSDKImpl.getActivity(), "bz_layout_pay_view"),null);
        pWebView = view.findViewById(ResourceUtils.getId(ContextKeeper.getApplicationContext(), "webView"));
        // Bridges are registered before loadUrl because a WebView exposes added interfaces only to
        // pages loaded after the call.
        initClick();
        // With no order there is nothing to pay, so the dialog closes itself; otherwise the
        // order's fields become the page's query string, so pay.html can show them without calling
        // a bridge.
        if(order != null){
            OrderInfo data = JSON.parseObject(order, OrderInfo.class);
            JSONObject param = JsonUtil.getJsonObject(data);
            LogHelper.i(param.toString());
            pWebView.loadUrl("file:///android_asset/bzhd_www/html/pay.html?"+Md5Util.createLinkString(param));
        }else{
            dismiss();
        }
        pWebView.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    /**
     * Must be called before the view is created, since onCreateView reads the order once to build
     * the page URL.
     */
    public void setOrder(String order){
        this.order = order;
    }

    private void initClick(){
        pWebView.getmWebView().addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void jsClose() {//退出支付界面
                PayDialog.this.dismiss();
            }
        }, "BackGame");

        pWebView.getmWebView().addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void open(final String url){
                // Bridge methods are called on a WebView background thread, so the load is posted
                // to the view's UI thread.
                pWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        pWebView.loadUrl(url);
                    }
                });
            }
        }, "WIN");

        pWebView.getmWebView().addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void wx() {
                // Reading then clearing order makes the first tap win: a later tap on either pay
                // button finds null and only shows a toast.
                if(order != null){
                    OrderInfo data = JSON.parseObject(order, OrderInfo.class);
                    order = null;
                    data.setPaytype("wxH5");
                    JSONObject param = JsonUtil.getJsonObject(data);
                    // The sign is computed after paytype is set, so the signed fields include the
                    // chosen method.
                    param.put("sign",Md5Util.getSign(param, BZSDKImpl.getAppkey()));
                    requestPay(param,pWebView);
                }else{
                    Toast.makeText(PayDialog.this.getActivity(),"请勿重复支付",Toast.LENGTH_SHORT).show();
                }
            }
            @JavascriptInterface
            public void zfb() {
                if(order != null){
                    OrderInfo data = JSON.parseObject(order, OrderInfo.class);
                    order = null;
                    data.setPaytype("aliH5");
                    JSONObject param = JsonUtil.getJsonObject(data);
                    param.put("sign",Md5Util.getSign(param, BZSDKImpl.getAppkey()));
                    requestPay(param,pWebView);
                }else{
                    Toast.makeText(PayDialog.this.getActivity(),"请勿重复支付",Toast.LENGTH_SHORT).show();
                }
            }
        }, "PAY");

        pWebView.getmWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getOrderInfo() {
                String json = null;
                // After a payment has consumed the order, a page asking for it again gets null and
                // the dialog closes.
                if(order == null){
                    PayDialog.this.dismiss();
                }else{
                    json = order;
                }
                return json;
            }

            @JavascriptInterface
            public String listOrderData(){
                // The callback passes the cached order list to the page's orderData function,
                // escaped so it fits inside the single-quoted JavaScript literal.
                return RequestUtil.getPayOrderData(new Runnable() {
                    @Override
                    public void run() {
                        pWebView.getmWebView().loadUrl("javascript:orderData('"+ jsStringContent(JsonUtil.objToString(CacheData.orderData))+"')");
                    }
                });
            }
        }, "ORDER");
    }

    /**
     * Callbacks report to the SDK init listener and end by dismissing, except on success, where
     * the dialog stays open showing the pay page.
     */
    public void requestPay(final JSONObject param,final PWebView pWebView){
        BZHttpUtils.sendPost("https://sdk.paygate.example/api/pay/transfer", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String response) {
                LogHelper.i("下单请求结果: " + response);
                // A null response falls through: no result is reported and the dialog stays open.
                if(response !=null){
                    final JSONObject jsonObject = JSON.parseObject(response);
                    // Only returnCode "0" counts as success; outChannelNo is stored as outTradeNo
                    // and the parameters go to TaskManager under that key before the page receives
                    // payUrl.
                    if("0".equals(jsonObject.getString("returnCode"))){
                        LogHelper.i("pay",jsonObject.getString("payUrl"));
                        param.put("outTradeNo",jsonObject.getString("outChannelNo"));
                        TaskManager.submit(jsonObject.getString("outChannelNo"), param);
                        pWebView.getmWebView().post(new Runnable() {
                            @Override
                            public void run() {
                                pWebView.getmWebView().loadUrl("javascript:paying('"+jsStringContent(jsonObject.getString("payUrl"))+"')");
                            }
                        });
                    }else{
                        BZSDKImpl.getInitListener().onPayResult(Constant.CODE_PAY_FAIL,response);
                        PayDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void fail() {
                // A transport failure is reported as CODE_PAY_FAIL with a network hint, then the
                // dialog closes.
                BZSDKImpl.getInitListener().onPayResult(Constant.CODE_PAY_FAIL,"请检查您当前的网络环境");
                PayDialog.this.dismiss();
            }
        });
    }



    private static String jsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ':' || c == '/' || c == '.' || c == '-' || c == '_' || c == '?' || c == '=' || c == '&') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000", hex.length(), 4).append(hex);
            }
        }
        return sb.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window win = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            win.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heightPixels = dm.heightPixels;

            Configuration mConfiguration = getResources().getConfiguration();
            int ori = mConfiguration.orientation; //获取屏幕方向
            // Only height changes, to a share of the screen height: 1080 px landscape gives 993,
            // 2340 px portrait gives 1053; any other orientation keeps the default height.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = (int) (heightPixels * 0.92);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height =  (int) (heightPixels * 0.45);
            }
            win.setAttributes(layoutParams);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Brings back the floating view hidden in show, before the base dismiss handling.
        BZSDKImpl.showFloatingView();
        super.onDismiss(dialog);
    }

    @Override
    public void show() {
        super.show();
        // Hidden after super.show so the floating view stays out of the way while the dialog is
        // open.
        BZSDKImpl.hideFloatingView();
    }
}
