/*
 * Shows a full-height panel docked to the left edge that hosts a caller-supplied WebViewPage. Four
 * icons load fixed pages into it. Cancelling, by an outside tap or the back key, goes through
 * CancelExitListener, which finishes the host Activity. The page is added to the layout in
 * onCreate, so it must not already have a parent; addView throws IllegalStateException for a view
 * attached elsewhere.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 首页效果WEB页菜单弹窗
 */
public class WebDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public WebViewPage webPage;
    public LinearLayout pageContainer;
    public ImageView hongbaoIcon, tuijianIcon, giftIcon, myIcon;

    public WebDialog(Activity context, WebViewPage webViewPage) {
        super(context);
        this.activity = context;
        this.webPage = webViewPage;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Changes go into the window's attributes object and take effect at the
                // setAttributes call below.
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.LEFT;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity,
                activity.getResources().getIdentifier("bzhd_layout_web_view", "layout", activity.getPackageName()), null));
        // This is the same attributes object as above, so setAttributes applies the height and
        // gravity together with this width.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtil.scaleSize(activity, 400);
        getWindow().setAttributes(layoutParams);
        // Unlike the other dialogs, an outside tap cancels here, which ends the Activity.
        setCanceledOnTouchOutside(true);

        pageContainer = findViewById(activity.getResources().getIdentifier("ll_web_page", "id", activity.getPackageName()));
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pageContainer.addView(webPage, webViewParams);
        hongbaoIcon = findViewById(activity.getResources().getIdentifier("iv_hb_page", "id", activity.getPackageName()));
        tuijianIcon = findViewById(activity.getResources().getIdentifier("iv_tj_page", "id", activity.getPackageName()));
        giftIcon = findViewById(activity.getResources().getIdentifier("iv_gift_package", "id", activity.getPackageName()));
        myIcon = findViewById(activity.getResources().getIdentifier("iv_my_page", "id", activity.getPackageName()));

        tuijianIcon.setOnClickListener(this);
        myIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        hongbaoIcon.setOnClickListener(this);
        // A cancel, whether by outside tap or back key, finishes the host Activity.
        setOnCancelListener(new CancelExitListener(this));
    }

    @Override
    public void onClick(View view) {
        // Each icon loads one fixed address into the shared page; any other view is ignored.
        if (giftIcon == view) {
            webPage.loadUrl("https://blog.csdn.net/");
        } else if (hongbaoIcon == view) {
            webPage.loadUrl("http://www.baidu.com/");
        } else if (tuijianIcon == view) {
            webPage.loadUrl("https://gitee.com/");
        } else if (myIcon == view) {
            webPage.loadUrl("https://sougou.com/");
        }
    }

}
