/*
 * Handles the answer to a username and password login. A failed request shows a network toast. A
 * body with code "0" becomes a UToken: the credentials are written through CacheWriter, the token
 * is reported to BZSDK as login result 4, the floating button is turned on and the dialog closes.
 * Anything else shows the server's msg or a fallback text.
 */
package com.caltero.sdk.abcd;

import android.util.Log;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginCallback implements HttpPoster.Callback{
    public final  LoginDialog loginDialog;
    public final String username;
    public final String password;

    public PasswordLoginCallback(LoginDialog loginDialog,String username,String password){
        this.loginDialog=loginDialog;
        this.username=username;
        this.password=password;
    }

    @Override
    public void fail() {
        BZSDK.getInstance().runOnMainThread(()->Toast.makeText(loginDialog.getContext(),"网络异常，请连接网络后在试", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void ok(String body) {
        Log.i("游戏聚合","登录请求结果: "+body);
        // A null body does nothing: no toast, and the dialog stays open.
        if (body != null) {
            // If parsing fails the object stays empty, so getString("code") below throws and the
            // fallback message is shown.
            JSONObject bodyJson =new JSONObject();
            try {
                bodyJson = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String errMsg;
            try {
                if ("0".equals(bodyJson.getString("code"))) {
                    JSONObject data = bodyJson.getJSONObject("data");
                    UToken uToken = new UToken();
                    String userId = data.getString("userId");
                    uToken.setSdkUserID(userId);
                    uToken.setUserID(userId);
                    uToken.setToken(data.getString("token"));
                    uToken.setSdkUsername(data.getString("userId"));
                    uToken.setUsername(data.getString("userId"));
                    uToken.setPi(data.getString("pi"));
                    // "05" stays for any status not mapped below, for example status "3".
                    uToken.setPiStatus("05");
                    String status = data.getString("status");
                    if ("0".equals(status)){
                        uToken.setPiStatus("02");
                    }else if ("4".equals(status)){
                        uToken.setPiStatus("01");
                    }else if ("1".equals(status)){
                        uToken.setPiStatus("03");
                    }else if ("2".equals(status)){
                        uToken.setPiStatus("04");
                    }else if ("7".equals(status)){
                        uToken.setPiStatus("07");
                    }
                    uToken.setUserType(data.getString("userType"));
                    // A missing or non-numeric field in data throws before anything is written or
                    // reported, ending in the fallback toast.
                    uToken.setSumAmount(data.getInt("sumAmount"));
                    // Stored as username and password joined by a dash, so "alice" and "pw" give
                    // "alice-pw".
                    CacheWriter.writeRecord(username +"-"+ password, "account");
                    BZSDK.getInstance().onLoginResult(4,uToken);
                    BZSDK.getInstance().runOnMainThread(()->{
                        BZSDK.getInstance().setBzhdFloat(true);
                    });
                    loginDialog.cancel();
                    return;
                }
                // Reached only for codes other than "0"; a missing msg also falls to the fallback.
                errMsg = bodyJson.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
                errMsg = "服务器开小差";
            }
            String finalErrMsg = errMsg;
            BZSDK.getInstance().runOnMainThread(()->Toast.makeText(loginDialog.activity,finalErrMsg,Toast.LENGTH_SHORT).show());
        }
    }
}
