/*
 * Turns the channel login reply into a UToken and reports it to BZSDK, using code 4 for success
 * and 5 for every failure path.
 */
package com.caltero.sdk.abcd;

import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;

import java.util.Map;

import org.json.JSONObject;

public final class LoginResultCallback implements HttpPoster.Callback {
    /**
     * The request map that was posted; only its "token" entry is read back.
     */
    public final Map params;
    /**
     * Mode 1 reports through onLoginResult; any other value reports the success through
     * onSwitchAccount instead.
     */
    public final int loginMode;

    public LoginResultCallback(Map params, int loginMode) {
        this.params = params;
        this.loginMode = loginMode;
    }

    @Override
    public void ok(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // Both codes must be the string "0"; if either one differs, the refusal branch runs
            // and shows returnMsg.
            if ("0".equals(result.getString("resultCode")) && "0".equals(result.getString("returnCode"))) {
                // The single "result" string fills all five name and ID fields of the token.
                String username = result.getString("result");
                UToken info = new UToken();
                info.setUsername(username);
                info.setToken((String) params.get("token"));
                info.setSdkUsername(username);
                info.setUserID(username);
                info.setSdkUserID(username);
                String piStatus = result.getString("realNameStatus");
                info.setPiStatus(piStatus);
                // pi is read only for status "02", so replies with other statuses can leave it out
                // without throwing.
                if ("02".equals(piStatus)) {
                    info.setPi(result.getString("pi"));
                }
                info.setSumAmount(result.getInt("sumAmount"));
                info.setUserType(result.getString("userType"));
                if (loginMode == 1) {
                    BZSDK.getInstance().onLoginResult(4, info);
                }
                else {
                    BZSDK.getInstance().onSwitchAccount(4, info);
                }
                BZSDK.getInstance().pushEvent(info);
            }
            else {
                String msg = result.getString("returnMsg");
                // The toast goes through runOnMainThread so it is shown on the UI thread whatever
                // thread delivers the reply.
                BZSDK.getInstance().runOnMainThread(() -> Toast.makeText(BZSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show());
                BZSDK.getInstance().onLoginResult(5, null);
            }
        }
        catch (Exception e) {
            // A missing field or bad JSON reports failure code 5, like a refused login.
            e.printStackTrace();
            BZSDK.getInstance().onLoginResult(5, null);
        }
    }

    @Override
    public void fail() {
        BZSDK.getInstance().onLoginResult(5, null);
    }
}
