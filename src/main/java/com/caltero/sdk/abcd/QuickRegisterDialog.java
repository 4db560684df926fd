/*
 * Shows a registration prompt with two actions, and each one closes this dialog before opening
 * another on the same Activity. One action goes to LoginDialog and the other to RegisterDialog.
 * RegisterDialog's register button opens this dialog again, so the two alternate.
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
 * 账号注册弹窗
 */
public class QuickRegisterDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public RelativeLayout toLoginLayout;
    public Button registerButton;


    public QuickRegisterDialog(Activity context) {
        super(context);
        this.activity = context;

    }

    @Override
    public void onClick(View v) {
        if (v == toLoginLayout) {
            // Cancelling before showing the next dialog keeps only one prompt on screen.
            this.cancel();
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.show();
        } else if (v == registerButton) {
            this.cancel();
            RegisterDialog registerDialog = new RegisterDialog(activity);
            registerDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by name at runtime, so the host app must ship a layout with this
        // name.
        setContentView(View.inflate(activity,
                activity.getResources().getIdentifier("bzhd_login_quickregister_dailog", "layout", activity.getPackageName()),
                null));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width of 400 design units scales with the screen's short side through DisplayUtil.
        layoutParams.width = DisplayUtil.scaleSize(activity, 400);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // These ids are also used by RegisterDialog. If one is missing, findViewById returns null
        // and the listener setup below fails.
        toLoginLayout = findViewById(activity.getResources().getIdentifier("btn_registertologin", "id", activity.getPackageName()));
        registerButton = findViewById(activity.getResources().getIdentifier("btn_reg", "id", activity.getPackageName()));
        toLoginLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

    }

}
