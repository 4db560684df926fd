/*
 * Shows a dialog inflated from the "bzhd_fcm_tips" layout; its exit button closes the dialog and
 * finishes the activity held by BZSDK. Outside touches do not close it. The layout and the button
 * id are looked up by name at runtime, so both must exist in the host app's resources.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;

public class ExitDialog extends Dialog implements View.OnClickListener {
    public TextView exitButton;
    public Activity activity;
    public ExitDialog(Activity activity ) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if(v==exitButton){
            cancel();
            // Finishes the activity returned by BZSDK, which need not be the activity passed to
            // the constructor.
            BZSDK. getInstance().getContext().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getIdentifier returns 0 for an unknown name, and inflating resource 0 throws, so a
        // missing layout fails here.
        setContentView(View.inflate(activity,activity.getResources().getIdentifier("bzhd_fcm_tips", "layout", activity.getPackageName()),null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 400 scaled by DisplayUtil for the activity; the height comes from the layout.
        lp.width = DisplayUtil.scaleSize(activity,400);
        getWindow().setAttributes(lp);
        //点击对话框外部不会消失
        setCanceledOnTouchOutside(false);

        //获取控件
        exitButton=findViewById(activity.getResources().getIdentifier("bzhd_bt_exit", "id", activity.getPackageName()));

        //绑定监听
        exitButton.setOnClickListener(this);

    }
}
