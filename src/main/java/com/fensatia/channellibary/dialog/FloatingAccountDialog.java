/*
 * Shows an account panel with the login name and the real-name and phone-binding states read from
 * BZSDKImpl.userInfo, and routes the user to the matching binding dialog. The labels are filled
 * once in init, so a status that changes while the panel is open is not reflected until a new
 * instance is built. Opening BindPhoneDialog or BindIdCardDialog dismisses this panel, and those
 * dialogs restore the float view when they close.
 */
package com.fensatia.channellibary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fensatia.channellibary.BZSDKImpl;

public class FloatingAccountDialog extends Dialog {
    private Activity context;

    public FloatingAccountDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(context.getResources().getIdentifier("floating_dialog_account", "layout", context.getPackageName()), null);
        setContentView(view);
        // Not cancelable, so the close icon or one of the rows is the only way to leave.
        setCancelable(false);
        TextView tv_login_name = view.findViewById(context.getResources().getIdentifier("tv_login_name", "id", context.getPackageName()));
        tv_login_name.setText(BZSDKImpl.userInfo.getLoginName());
        TextView tv_RealNameStatus = view.findViewById(context.getResources().getIdentifier("tv_RealNameStatus", "id", context.getPackageName()));
        // Both status rows use the same pair of labels, verified or not verified, chosen from a
        // boolean flag.
        tv_RealNameStatus.setText(BZSDKImpl.userInfo.isRealNameStatus() ? "已认证" : "未认证");
        TextView tv_BinPhoneStatus = view.findViewById(context.getResources().getIdentifier("tv_BinPhoneStatus", "id", context.getPackageName()));
        tv_BinPhoneStatus.setText(BZSDKImpl.userInfo.isBinPhoneStatus() ? "已认证" : "未认证");
        view.findViewById(context.getResources().getIdentifier("iv_close", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                // Closing restores the floating view through BZSDKImpl, whereas the binding
                // dialogs use BZSDKHelper.
                BZSDKImpl.showFloatingView();
            }
        });

        // 修改密码，需要关闭弹框回到登录页面
        view.findViewById(context.getResources().getIdentifier("rl_pwd", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row offers no password change here; it only toasts a message pointing the
                // user back to the login screen.
                Toast.makeText(context, "请返回登录页面重置密码", Toast.LENGTH_SHORT).show();
            }
        });

        // 绑定手机
        view.findViewById(context.getResources().getIdentifier("rl_phone", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BindPhoneDialog sets this flag on success, so after a bind this row shows a
                // toast instead of opening a new form.
                if (BZSDKImpl.userInfo.isBinPhoneStatus()) {
                    Toast.makeText(context, "您已绑定手机", Toast.LENGTH_SHORT).show();
                } else {
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context);
                    bindPhoneDialog.show();
                    // The new form is shown before this panel is dismissed; both are attached to
                    // the same Activity.
                    hide();
                }
            }
        });

        // 实名认证
        view.findViewById(context.getResources().getIdentifier("rl_name", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BindIdCardDialog sets this flag on success, so once verified this row only
                // toasts.
                if (BZSDKImpl.userInfo.isRealNameStatus()) {
                    Toast.makeText(context, "您已实名", Toast.LENGTH_SHORT).show();
                } else {
                    BindIdCardDialog idCardDialog = new BindIdCardDialog(context);
                    idCardDialog.show();
                    hide();
                }
            }
        });
    }

    @Override
    public void hide() {
        // Dismisses on every hide, so each visit builds a fresh panel with current status.
        super.hide();
        dismiss();
    }

}
