/*
 * Parses the user-trade reply. On code 0 it decodes the msg field and stores amount, count and
 * regisTime into SdkConfigManager.userTradeMap as userAmount, userCount and userDay. Failures,
 * other codes and parse errors leave the map as it was, so loadUserTrade can ask again.
 */
package com.caltero.sdk.abcd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserTradeCallback implements HttpPoster.Callback {
    public UserTradeCallback(SdkConfigManager sdkConfigManager){
    }
    @Override
    public void fail() {
    }

    @Override
    public void ok(String body) {
        try {
            JSONObject bodyJson = new JSONObject(body);
            // Filled locally and published in one assignment, so userTradeMap is never seen
            // half-filled.
            Map<String,Object> userTradeMap = new HashMap<>();
            int code = bodyJson.getInt("code");

            if (code == 0){
                JSONObject msg = new JSONObject(CryptoUtil.decode(bodyJson.getString("msg")));

                int amount = msg.getInt("amount");
                int count = msg.getInt("count");
                long regisTime = msg.getLong("regisTime");

                userTradeMap.put("userAmount",amount);
                userTradeMap.put("userCount",count);
                // userDay holds the registration time as a long, unlike the int day value kept in
                // configMap.
                userTradeMap.put("userDay",regisTime);
                SdkConfigManager. userTradeMap=userTradeMap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
