/*
 * Shows a bottom-left web panel in which four image tabs each load a bundled HTML page into one
 * web view, starting on the gift page. One static instance is shared through get(); onDestroyView
 * drops its web view, so each onCreateView builds a fresh one and registers its bridges again. The
 * page reaches Java through the BackGame, WIN and OPEN bridges and whatever MyPageUtil,
 * RedPacketUtil and GiftCodeUtil attach to the same web view, all added before the first page
 * load. Red packet data is requested only when role info is cached.
 */
package com.fensatia.channellibary.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.RequestUtil;
import com.fensatia.channellibary.utils.ResourceUtils;
import com.fensatia.channellibary.webViewClick.GiftCodeUtil;
import com.fensatia.channellibary.webViewClick.MyPageUtil;
import com.fensatia.channellibary.webViewClick.RedPacketUtil;
import com.bun.miitmdid.content.ContextKeeper;

public class WebViewDialog extends SimpleDialog {
    private PWebView pWebView;
    /**
     * Created eagerly, so get() returns this same object; its null branch runs only if the field
     * is ever null.
     */
    private static WebViewDialog webViewDialog = new WebViewDialog();

    public static WebViewDialog get(){
        if(webViewDialog == null){
            webViewDialog = new WebViewDialog();
        }
        return webViewDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(BZSDKImpl.getActivity(), "bz_layout_web_view"), null);
        pWebView = view.findViewById(ResourceUtils.getId(ContextKeeper.getApplicationContext(), "webView"));

        // Runs before any loadUrl, since added JavaScript interfaces reach only pages loaded after
        // registration.
        initClick();

        ImageView iv_hb_page = view.findViewById(ResourceUtils.getId(ContextKeeper.getApplicationContext(), "iv_hb_page"));
        ImageView iv_tj_page = view.findViewById(ResourceUtils.getId(ContextKeeper.getApplicationContext(), "iv_tj_page"));
        ImageView iv_my_page = view.findViewById(ResourceUtils.getId(ContextKeeper.getApplicationContext(), "iv_my_page"));
        ImageView iv_gift_package = view.findViewById(ResourceUtils.getId(ContextKeeper.getApplicationContext(), "iv_gift_package"));
        iv_hb_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWebView.loadUrl("file:///android_asset/bzhd_www/html/gift.html");
            }
        });
        iv_tj_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWebView.loadUrl("file:///android_asset/bzhd_www/html/gift2.html");
            }
        });
        iv_my_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWebView.loadUrl("file:///android_asset/bzhd_www/html/my.html");
            }
        });

        iv_gift_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWebView.loadUrl("file:///android_asset/bzhd_www/html/gift-package.html");
            }
        });
        // Without cached role info, no red packet request is made and the gift page loads anyway.
        if(CacheData.roleInfo != null){
            RequestUtil.getRedPacketData();
        }
        pWebView.loadUrl("file:///android_asset/bzhd_www/html/gift.html");
        pWebView.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touching outside the panel closes it, like any other dismiss.
        getDialog().setCanceledOnTouchOutside(true);
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // widthPixels becomes the shorter screen side, so the portrait width is based on it
        // whatever the reported sizes.
        if(dm.widthPixels > dm.heightPixels){
            widthPixels = dm.heightPixels;
        }
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Landscape makes a square sized from the height: 1080 px high gives 993 by 993.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = (int) (heightPixels * 0.92);
            layoutParams.width = (int) (heightPixels * 0.92);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait sets only the width, e.g. 1080 px wide gives 950, and keeps the default
            // height.
            layoutParams.width = (int) (widthPixels * 0.88);
        }
        win.setAttributes(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance is static: let go of the web view, which holds the activity.
        pWebView = null;
    }

    private void initClick() {
        pWebView.getmWebView().addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void jsClose() {
                WebViewDialog.this.dismiss();
            }
        }, "BackGame");

        pWebView.getmWebView().addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void open(final String url){
                // Bridge calls arrive on a WebView background thread, so the load is posted to the
                // UI thread.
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
            public void dl(String url) {
                // Hands the URL to any app that can view it; with no app to handle it,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }, "OPEN");



        // Each helper gets the same web view, and MyPageUtil also gets the SDK activity and this
        // dialog.
        MyPageUtil.initView(pWebView, BZSDKImpl.getActivity(),this);
        RedPacketUtil.initView(pWebView);
        GiftCodeUtil.initView(pWebView);

    }
}
