/*
 * Collects a username and password, validates them, and posts a login request. The request carries
 * the password's lowercase MD5 hex, the device id from SdkConfigManager and the current channel
 * code. The reply goes to PasswordLoginCallback together with this dialog and the entered
 * credentials. The register control replaces this dialog with a RegisterDialog. Views are found by
 * resource name in onCreate, so onClick depends on onCreate having run when the dialog was shown.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener {
    public EditText accountInput;
    public EditText passwordInput;

    public TextView loginButton;
    public TextView registerButton;

    public Activity activity;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        if(v==loginButton){
            // Both fields are trimmed, so an entry of only spaces counts as empty, and the trimmed
            // values are what get hashed and passed on.
            String username = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if(TextUtils.isEmpty(username)){
                Toast.makeText(activity,"请输入用户名",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(password)){
                Toast.makeText(activity,"请输入密码",Toast.LENGTH_SHORT).show();
            }else {
                String passwordMd5="";
                if(!TextUtils.isEmpty(password)){
                    try {
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        byte[] bytes = md5.digest(password.getBytes());
                        // Same two-digits-per-byte encoding as DeviceIdProvider, but kept
                        // lowercase: byte 0x05 gives "05", so the hash is always 32 characters.
                        for (byte b : bytes) {
                            String str = Integer.toHexString(b & 0xFF);
                            if (str.length() == 1) {
                                str = "0" + str;
                            }
                            passwordMd5 += str;
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        // On this failure the request still goes out, carrying an empty password
                        // hash.
                        passwordMd5 = "";
                    }
                }

                Map<String,Object> reqMap = new HashMap<>();
                reqMap.put("password",passwordMd5);
                reqMap.put("username",username);
                // The first call builds the DeviceIdProvider; an empty or null id stops the login
                // before any request is sent.
                String deviceId = SdkConfigManager.getInstance().getDeviceId(activity);
                if(TextUtils.isEmpty(deviceId)){
                    Toast.makeText(activity,"获取设备号失败",Toast.LENGTH_SHORT).show();
                }else {
                    reqMap.put("deviceNo",deviceId);
                    reqMap.put("channelGameCode",BZSDK. getInstance().getCurrChannel2());
                    // the password hash is kept out of the log
                    Map<String,Object> logMap = new HashMap<>(reqMap);
                    logMap.remove("password");
                    Log.i("游戏聚合","登录请求参数: "+logMap.toString());
                    // The body is the JSON form of reqMap, including the hash; the callback
                    // receives the trimmed username and the unhashed password rather than the
                    // hash.
                    HttpPoster.postAsync("https://sdk.gamehub.example/api/app/game/v2/user/login",new JSONObject(reqMap).toString(),
                            new PasswordLoginCallback(this,username,password));
                }
            }
        }else if(v==registerButton){
            // This dialog is cancelled before the register dialog is shown, so only one of the two
            // is on screen.
            cancel();
            new RegisterDialog(activity).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity,activity.getResources().getIdentifier("bzhd_login_dailog", "layout", activity.getPackageName()),null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 400 scaled by DisplayUtil for this activity, matching the other SDK dialogs.
        lp.width = DisplayUtil.scaleSize(activity,400);
        getWindow().setAttributes(lp);
        //点击对话框外部不会消失
        setCanceledOnTouchOutside(false);

        //获取控件
        accountInput=findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        passwordInput=findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));

        loginButton=findViewById(activity.getResources().getIdentifier("bzhd_bt_login", "id", activity.getPackageName()));
        registerButton = findViewById(activity.getResources().getIdentifier("tx_register", "id", activity.getPackageName()));

        //绑定监听
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }
}
