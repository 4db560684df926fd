/*
 * Shows the user-center menu for the logged-in account. Each item either opens another dialog (the
 * account panel, or support details fetched by helpInfo) or calls BZSDKImpl to log out, hide the
 * floating view or restore it. Every item dismisses this menu. init must assign the view field
 * before initClick runs, because every listener is looked up on that view.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.LogHelper;

public class IndexDialog extends Dialog {

    /**
     * Owning Activity, handed on to the dialogs opened from this menu.
     */
    private Activity activity;
    private View view;

    public IndexDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Kept in a field because initClick finds its items on it.
        view = inflater.inflate(activity.getResources().getIdentifier("dialog_usercenter", "layout", activity.getPackageName()), null);
        setContentView(view);
        setCancelable(false);
        // Runs after view is assigned; moving it above the inflate would make its findViewById
        // calls run on a null view.
        initClick();
        // The id is looked up by this exact resource name, so it has to match the layout as
        // spelled.
        TextView loginName = view.findViewById(activity.getResources().getIdentifier("tv_login_nmae", "id", activity.getPackageName()));

        loginName.setText(BZSDKImpl.userInfo.getLoginName());
    }

    private void initClick() {
        view.findViewById(activity.getResources().getIdentifier("ll_accnount", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new account panel is built on each click, so it reads the current userInfo.
                FloatingAccountDialog dialog = new FloatingAccountDialog(activity);
                dialog.show();
                hide();
            }
        });


        view.findViewById(activity.getResources().getIdentifier("ll_kf", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog(activity);
                // The menu is dismissed after the request is started; the help dialog appears only
                // from the ok callback with code "0", otherwise a toast is the only feedback.
                helpInfo(helpDialog);
                hide();
            }
        });

        view.findViewById(activity.getResources().getIdentifier("ll_logout", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                BZSDKImpl.logout(activity);
            }
        });

        view.findViewById(activity.getResources().getIdentifier("ll_flow_out", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                // Hides the floating view, while the close button below restores it.
                BZSDKImpl.hideFloatingView();
            }
        });
        view.findViewById(activity.getResources().getIdentifier("iv_close", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                BZSDKImpl.showFloatingView();
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        dismiss();
    }

    /**
     * 获取帮助信息
     */
    private void helpInfo(HelpDialog helpDialog) {
        // The body is an empty JSON object, "{}", so no user id or token is sent.
        JSONObject param = new JSONObject();
        LogHelper.i("帮助信息参数: " + param.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/help/info", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String response) {
                LogHelper.i("帮助信息结果: " + response);
                String msg = "服务器开小差";
                if (response != null) {
                    JSONObject res = JSON.parseObject(response);
                    // For example, {"code":"0","data":{...}} shows the help dialog with data's
                    // phone, title, wechatName and wechatUrl, while {"code":"1","msg":"busy"}
                    // toasts "busy".
                    if ("0".equals(res.getString("code"))) {
                            JSONObject data = res.getJSONObject("data");
                            helpDialog.show(data.getString("phone"),
                                    data.getString("title"),
                                    data.getString("wechatName"),
                                    data.getString("wechatUrl"));
                        return;
                    } else {
                        msg = res.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                // Network failure only toasts; the help dialog, already created, is never shown.
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
