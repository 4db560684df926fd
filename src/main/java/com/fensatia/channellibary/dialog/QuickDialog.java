package com.fensatia.channellibary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fensatia.channellibary.utils.ResourceUtils;

/**
 * Shows the account made by quick registration, so the player can note it. Only the close text
 * dismisses it.
 */
public class QuickDialog extends Dialog {

    private Activity activity;
    private TextView tv_quick_account;
    private TextView tv_quick_password;

    public QuickDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Before init() calls setContentView, as requestWindowFeature needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "bzhd_dialog_quick"), null);
        setContentView(view);
        setCancelable(false);
        tv_quick_account = view.findViewById(ResourceUtils.getId(activity, "tv_quick_account"));
        tv_quick_password = view.findViewById(ResourceUtils.getId(activity, "tv_quick_password"));
        view.findViewById(ResourceUtils.getId(activity, "tv_quick_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void show(String loginName, String password) {
        // super.show() first: the first show runs onCreate, where the text views are found.
        super.show();
        tv_quick_account.setText(loginName);
        tv_quick_password.setText(password);
    }
}
