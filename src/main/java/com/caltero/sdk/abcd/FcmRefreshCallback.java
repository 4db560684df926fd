/*
 * Handles the reply to a line-time report. A code of 500 marks the current token's status as "06",
 * and in mode 1 also calls checkFcm; unparsable replies and network failures change nothing.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public final class FcmRefreshCallback implements HttpPoster.Callback {
    public final int mode;

    public FcmRefreshCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void ok(String response) {
        try {
            JSONObject result = new JSONObject(response);
            if (result.getInt("code") == 500) {
                UToken uToken = BZSDK.getInstance().getUToken();
                uToken.setPiStatus("06");
                // Modes other than 1 only update the stored status.
                if (mode == 1) {
                    BZSDK.getInstance().checkFcm();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail() {
    }
}
