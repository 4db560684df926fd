/*
 * Shows a real-name verification form that collects a name and an ID card number and posts them to
 * the server, together with the current user's id and token from BZSDKImpl.userInfo. onCreate runs
 * init, which inflates the layout by resource name and wires the close and submit buttons; submit
 * passes the trimmed fields to doRealNameAuthentication. A response code of "0" marks the shared
 * userInfo as verified, restores the float view and dismisses the dialog; any other result leaves
 * the form open with a toast.
 */
package com.fensatia.channellibary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKHelper;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.ClearEditText;
import com.fensatia.channellibary.utils.LogHelper;

/**
 * 实名认证弹框
 */
public class BindIdCardDialog extends Dialog {
    /**
     * Owning Activity, used for inflation, resource lookups, toasts and restoring the float view.
     */
    private Activity context;

    public BindIdCardDialog(Activity context) {
        super(context);
        this.context = context;
    }

    ClearEditText et_user_name;
    ClearEditText et_user_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must run before init, because init calls setContentView and Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layout and view ids are resolved by name at run time, so the host app must ship
        // dialog_bind_card and the ids below; an unknown name gives id 0, which inflate rejects.
        View view = inflater.inflate(context.getResources().getIdentifier("dialog_bind_card", "layout", context.getPackageName()), null);
        setContentView(view);
        // With cancel disabled, back presses and outside taps do nothing, so the close and submit
        // buttons are the only ways out.
        setCancelable(false);
        // 输入身份证 左上角关闭
        view.findViewById(context.getResources().getIdentifier("cancel", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide is overridden to dismiss, so this instance is finished, not kept hidden.
                hide();
                BZSDKHelper.getInstance().showFloatView(context);
            }
        });
        et_user_name = view.findViewById(context.getResources().getIdentifier("et_user_name", "id", context.getPackageName()));
        et_user_card = view.findViewById(context.getResources().getIdentifier("et_user_card", "id", context.getPackageName()));
        // 输入身份证 开始游戏
        view.findViewById(context.getResources().getIdentifier("bt_submit", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭键盘
                BZSDKImpl.closeSoftInput(context, et_user_card.getWindowToken());
                doRealNameAuthentication(et_user_name.getText().toString().trim(), et_user_card.getText().toString().trim());
            }
        });
    }

    /**
     * 提交实名认证信息
     */
    private void doRealNameAuthentication(String cardName, String cardNo) {
        JSONObject param = new JSONObject();
        // The card number is checked before the name, so with both fields empty only the card
        // prompt appears; only emptiness is tested here.
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(context, "请输入身份证号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardName)) {
            Toast.makeText(context, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        } else {
            param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
            param.put("token", BZSDKImpl.userInfo.getToken());
            param.put("cardName", cardName);
            param.put("idCard", cardNo);
            // 日志中不输出 token
            JSONObject logParam = (JSONObject) param.clone();
            logParam.remove("token");
            LogHelper.i("实名认证接口参数: " + logParam.toString());
            BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/realNameAuthentication", param.toString(), new BZHttpUtils.Callback() {
                @Override
                public void ok(String response) {
                    try {

                        LogHelper.i("实名认证接口结果: " + response);
                        String msg = "服务器开小差";
                        if (response != null) {
                            JSONObject res = JSON.parseObject(response);
                            // getString returns the value as text, so both a numeric 0 and the
                            // string "0" count as success.
                            if ("0".equals(res.getString("code"))) {
                                Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
                                BZSDKImpl.userInfo.setRealNameStatus(true);
                                BZSDKHelper.getInstance().showFloatView(context); // 显示悬浮按钮
                                dismiss();
                                return;
                            } else {
                                // The server's message replaces the default; for a null response
                                // the default text stays.
                                msg = res.getString("msg");
                            }
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "服务器开小差", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void fail() {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Every hide also dismisses, so a closed dialog is not shown again; callers such as
     * FloatingAccountDialog build a new instance each time.
     */
    @Override
    public void hide() {
        super.hide();
        dismiss();
    }

}
