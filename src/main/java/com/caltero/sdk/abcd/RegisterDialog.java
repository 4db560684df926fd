/*
 * Shows a registration prompt whose two actions each close this dialog and open another on the
 * same Activity. One action goes to LoginDialog; the register button opens QuickRegisterDialog,
 * whose own register button returns here. Outside taps don't dismiss it, and its width follows
 * DisplayUtil's 480-unit scale.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * 注册弹窗
 */
public class RegisterDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public RelativeLayout toLoginLayout;
    public Button registerButton;

    public RegisterDialog(Activity context) {
        super(context);
        this.activity = context;

    }

    @Override
    public void onClick(View v) {
        if (v == toLoginLayout) {
            // Cancelled first so the login dialog replaces this one rather than stacking on top.
            this.cancel();
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.show();
        } else if (v == registerButton) {
            this.cancel();
            // QuickRegisterDialog leads back to this dialog, so repeated taps alternate between
            // the two.
            QuickRegisterDialog registerDialog = new QuickRegisterDialog(activity);
            registerDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout name differs from QuickRegisterDialog's, but both look up the same view ids
        // below.
        setContentView(View.inflate(activity,
                activity.getResources().getIdentifier("bzhd_login_regist_dailog", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtil.scaleSize(activity, 400);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // A missing id yields null, and the setOnClickListener calls then fail.
        toLoginLayout = findViewById(activity.getResources().getIdentifier("btn_registertologin", "id", activity.getPackageName()));
        registerButton = findViewById(activity.getResources().getIdentifier("btn_reg", "id", activity.getPackageName()));
        toLoginLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

    }

}
