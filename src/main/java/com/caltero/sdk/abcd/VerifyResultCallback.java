/*
 * Handles the server reply to a real-name verification request. Both results switch to the main
 * thread before touching the dialog or showing toasts. A successful reply updates the user token's
 * type, status and pi fields. Depending on the status, it then closes the dialog, leaves it open
 * or also opens an exit dialog.
 */
package com.caltero.sdk.abcd;

import android.widget.Toast;

import com.caltero.sdk.BZSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResultCallback implements HttpPoster.Callback {
    public final RealNameDialog dialog;

    public VerifyResultCallback(RealNameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void ok(final String json) {
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing data, status or userType key throws JSONException, which is only
                    // printed, so nothing below changes.
                    final JSONObject data = new JSONObject(json).getJSONObject("data");
                    final String status = data.getString("status");
                    // userType is stored for every reply that parses, even when the status matches
                    // no branch below.
                    BZSDK.getInstance().getUToken().setUserType(data.getString("userType"));
                    if ("0".equals(status))
                    {
                        // authStatus is set to 0 before cancel, so the dialog's own cancel
                        // handling sees a finished state. If "pi" is missing, the exception fires
                        // after piStatus "02" is already stored and the dialog stays open.
                        dialog.authStatus = 0;
                        BZSDK.getInstance().getUToken().setPiStatus("02");
                        BZSDK.getInstance().getUToken().setPi(data.getString("pi"));
                        dialog.cancel();
                    }
                    else if ("1".equals(status))
                    {
                        dialog.authStatus = 0;
                        BZSDK.getInstance().getUToken().setPiStatus("03");
                        dialog.cancel();
                    }
                    else if ("2".equals(status))
                    {
                        //验证失败
                        Toast.makeText(dialog.activity, "认证失败", Toast.LENGTH_SHORT).show();
                        // The dialog stays open with authStatus unchanged, so the user can try
                        // again.
                        BZSDK.getInstance().getUToken().setPiStatus("04");
                    }
                    else if ("7".equals(status))
                    {
                        dialog.authStatus = 0;
                        BZSDK.getInstance().getUToken().setPiStatus("07");
                        dialog.cancel();
                        // The exit dialog opens on the SDK context after the verification dialog
                        // closes.
                        new ExitDialog(BZSDK.getInstance().getContext()).show();
                    }
                } catch (final JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void fail() {
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A network or server failure only shows a toast; the dialog and the token stay as
                // they were.
                Toast.makeText(dialog.activity, "服务器繁忙~", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
