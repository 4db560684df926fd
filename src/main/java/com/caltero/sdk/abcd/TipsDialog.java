/*
 * Shows a payment tip at DisplayUtil's scaled 400-unit width, with a single exit control that
 * cancels it. Outside taps do not dismiss it. The file also declares ResultCallback, an
 * ok(String)/fail() pair.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 支付提示弹窗
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView exitButton;

    public TipsDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            this.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name, so the host package must contain it.
        setContentView(View.inflate(activity,
                activity.getResources().getIdentifier("bzhd_pay_tips", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtil.scaleSize(activity, 400);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // If the id is missing, exitButton is null and the next line fails.
        exitButton = findViewById(activity.getResources().getIdentifier("bzhd_bt_exit", "id", activity.getPackageName()));
        exitButton.setOnClickListener(this);

    }

    public interface ResultCallback {
        void ok(String msg);

        void fail();
    }

}
