/*
 * Shows a phone binding form: the user enters a mobile number, requests an SMS code, then submits
 * the number and code to bind the phone to the current account. Both buttons first close the
 * keyboard and check the number with StringUtil.isMobileNO, then call sendSMS or bindPhone. Each
 * of those posts JSON built from BZSDKImpl.userInfo and the channel game code. A successful send
 * hides the send button; a successful bind dismisses the dialog, restores the float view and sets
 * the bind flag on the shared userInfo. A response with any other code shows the server's message.
 */
package com.fensatia.channellibary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKHelper;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.ClearEditText;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.channellibary.utils.StringUtil;

/**
 * 绑定手机弹框
 */
public class BindPhoneDialog extends Dialog {

    /**
     * Owning Activity, used for inflation, resource lookups, toasts and restoring the float view.
     */
    private Activity context;

    public BindPhoneDialog(Activity context) {
        super(context);
        this.context = context;
    }

    private ClearEditText et_user_phone;
    private ClearEditText et_code;
    private TextView tv_send_sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must precede init, since init calls setContentView and a later feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(context.getResources().getIdentifier("dialog_bind_phone", "layout", context.getPackageName()), null);
        setContentView(view);
        // Not cancelable, so only the close button or a successful bind closes the dialog.
        setCancelable(false);

        // 输入手机 左上角关闭
        view.findViewById(context.getResources().getIdentifier("cancel", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                BZSDKHelper.getInstance().showFloatView(context);
            }
        });

        // 输入手机内容
        et_user_phone = view.findViewById(context.getResources().getIdentifier("et_user_phone", "id", context.getPackageName()));
        // 输入验证码
        et_code = view.findViewById(context.getResources().getIdentifier("et_code", "id", context.getPackageName()));
        // 发送验证码
        tv_send_sms = view.findViewById(context.getResources().getIdentifier("tv_send_sms", "id", context.getPackageName()));
        // Send-code button; sendSMS hides it after a successful send.
        tv_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_user_phone.getText().toString().trim();
                BZSDKImpl.closeSoftInput(context, et_user_phone.getWindowToken());
                // The same phone check guards both buttons, so no request is posted with a number
                // that fails it.
                if (!StringUtil.isMobileNO(phone)) {
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The literal "2" is sent unchanged as the type field.
                    sendSMS("2", phone);
                }
            }
        });

        // 输入手机进入游戏
        view.findViewById(context.getResources().getIdentifier("bt_submit", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_user_phone.getText().toString().trim();
                BZSDKImpl.closeSoftInput(context, et_user_phone.getWindowToken());
                if (!StringUtil.isMobileNO(phone)) {
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    String code = et_code.getText().toString().trim();
                    // Arguments go code first, then phone, matching bindPhone's parameter order.
                    bindPhone(code, phone);

                }
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        // Dismisses on every hide, so a closed instance is never reshown.
        dismiss();
    }

    /**
     * 绑定手机
     */
    private void bindPhone(String code, String phone) {
        // The body is built before the code check, but it is only sent if the code passes.
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("phone", phone);
        param.put("code", code);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        // The code must be exactly six characters: an empty field or "12345" shows the toast,
        // while "123456" is posted; only the length is checked.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            // 日志中不输出 token
            JSONObject logParam = (JSONObject) param.clone();
            logParam.remove("token");
            LogHelper.i("绑定手机参数: " + logParam.toString());
            BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/bindPhone", param.toString(), new BZHttpUtils.Callback() {
                @Override
                public void ok(String response) {
                    LogHelper.i("绑定手机结果: " + response);
                    String msg = "服务器开小差";
                    if (response != null) {
                        JSONObject res = JSON.parseObject(response);
                        if ("0".equals(res.getString("code"))) {
                            // Dismisses, restores the float view and records the binding, so
                            // FloatingAccountDialog shows the phone as bound the next time it is
                            // built.
                            hide();
                            BZSDKHelper.getInstance().showFloatView(context);
                            BZSDKImpl.userInfo.setBinPhoneStatus(true);
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The server's message replaces the default; a null response keeps the
                            // default text.
                            msg = res.getString("msg");
                        }
                    }
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void fail() {

                }
            });

        }
    }

    /**
     * 发送短信
     */
    private void sendSMS(String type, String phone) {
        // Unlike bindPhone, this request carries no code field and adds the type field.
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("phone", phone);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        param.put("type", type);
        // 日志中不输出 token
        JSONObject logParam = (JSONObject) param.clone();
        logParam.remove("token");
        LogHelper.i("短信接口参数: " + logParam.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/sendSMS", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String response) {
                LogHelper.i("短信接口结果: " + response);
                String msg = "服务器开小差";
                if (response != null) {
                    JSONObject res = JSON.parseObject(response);
                    if ("0".equals(res.getString("code"))) {
                        Toast.makeText(context, "发送成功,此验证码15分钟内有效", Toast.LENGTH_LONG).show();
                        // Nothing in this class shows the button again, so a second code can only
                        // be requested from a new instance of the dialog.
                        tv_send_sms.setVisibility(View.GONE);
                        return;
                    } else {
                        msg = res.getString("msg");
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
            }
        });
    }
}
