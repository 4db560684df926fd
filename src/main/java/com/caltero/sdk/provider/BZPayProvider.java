/*
 * A base pay channel that turns a pay request into a signed order and sends it one of two ways.
 * pay first calls BZSDK.checkFcmPay with the amount and stops if that returns false. getOrderNo
 * builds the signed map and checks the configured pay rule against the player's trade data. Then
 * it either opens PluginActivity with the map as JSON or posts the map to the transfer endpoint.
 * On a returnCode "0" reply, doPay, which is empty here, gets the updated PayParams.
 */
package com.caltero.sdk.provider;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.HttpPoster;
import com.caltero.sdk.abcd.PayChannel;
import com.caltero.sdk.abcd.RomUtils;
import com.caltero.sdk.abcd.SdkConfigManager;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.BZUser;
import com.caltero.sdk.plugin.PluginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BZPayProvider implements PayChannel {
    /**
     * A hook for a concrete channel to run its own payment after the server accepts the order. It
     * is called from inside the HTTP callback.
     */
    public void doPay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo) {
    }


    public void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo) {
        // intValue drops the fraction, so an amount of 6.99 is checked as 6.
        if (BZSDK.getInstance().checkFcmPay(activity, payParams.getAmount().intValue())) {
            getOrderNo(activity, payParams, gameRoleInfo);
        }
    }

    public void getOrderNo(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo) {
        boolean openH5 = false;
        Map<String, Object> params = new HashMap();
        // paytype comes from the user channel. On the H5 path, PluginActivity later overwrites it.
        params.put("paytype", BZUser.getInstance().getPayType());
        params.put("gameUserId", payParams.getGameUserId());
        params.put("channelGameCode", payParams.getChannelGameCode());
        params.put("version", payParams.getVersion());
        params.put("outTradeNo", payParams.getOutTradeNo());
        params.put("appId", payParams.getAppId());
        // setScale(2) without a rounding mode throws ArithmeticException when rounding is needed,
        // for example for 1.005. An amount of 6 becomes 6.00.
        params.put("amount", payParams.getAmount().setScale(2));
        params.put("serverId", payParams.getServerId());
        params.put("serverName", payParams.getServerName());
        params.put("roleId", payParams.getRoleId());
        params.put("roleName", payParams.getRoleName());
        params.put("propsName", payParams.getPropsName());
        params.put("userName", payParams.getUserName());
        String wait_for_sign = RomUtils.buildSignedQuery(params, BZSDK.getInstance().getAppKey());
        String sign = RomUtils.md5(wait_for_sign);
        params.put("sign", sign.toUpperCase());
        // Pay rules decide whether the order goes through the H5 payment page; while the player's
        // trade is not loaded, it goes the direct way.
        if (SdkConfigManager.getInstance().hasPayRules() && SdkConfigManager.userTradeMap != null) {
            // payRules is stored as a string. Rule 1 checks elapsed time, rule 2 the player's
            // total amount and rule 3 the player's payment count, each against a threshold in
            // configMap. Any other value leaves openH5 false.
            int rule = Integer.parseInt((String) SdkConfigManager.configMap.get("payRules"));
            if (1 == rule) {
                long userDay = ((Long) SdkConfigManager.userTradeMap.get("userDay")).longValue();
                // day*24*60*60 is computed as an int, and only the final 1000L widens the result
                // to long. For example, day 7 gives 604800 * 1000 = 604,800,000 ms.
                long ruleDayMillis = ((int) SdkConfigManager.configMap.get("day")) * 24 * 60 * 60 * 1000L;
                // The H5 page is used once the rule period has passed since userDay, which is a
                // millisecond timestamp.
                if (System.currentTimeMillis() > ruleDayMillis + userDay) {
                    openH5 = true;
                }
            } else if (2 == rule) {
                // The comparison is strictly greater, so a total equal to the threshold stays on
                // the direct path, and so does a count under rule 3.
                if ((int) SdkConfigManager.userTradeMap.get("userAmount") > ((int) SdkConfigManager.configMap.get("amount"))) {
                    openH5 = true;
                }
            } else if (3 == rule) {
                if ((int) SdkConfigManager.userTradeMap.get("userCount") > ((int) SdkConfigManager.configMap.get("count"))) {
                    openH5 = true;
                }
            }
        }
        if (openH5) {
            Intent intent = new Intent(activity, PluginActivity.class);
            // The whole signed map travels as the extra. PluginActivity signs it again after
            // changing paytype.
            intent.putExtra("order", new JSONObject(params).toString());
            activity.startActivity(intent);
        } else {
            HttpPoster.postAsync("https://sdk.gamesdk.example/api/pay/transfer", new JSONObject(params).toString(), new HttpPoster.Callback() {
                public void ok(String body) {
                    try {
                        Log.i("星辰支付", body);
                        JSONObject jsonObject = new JSONObject(body);
                        // Any other returnCode, and any JSON error, end in fail() without calling
                        // doPay.
                        if ("0".equals(jsonObject.getString("returnCode"))) {
                            // outChannelNo replaces the game's own trade number in payParams, and
                            // ext is copied only when present, before doPay sees them.
                            payParams.setOutTradeNo(jsonObject.getString("outChannelNo"));
                            if (jsonObject.has("ext")) {
                                payParams.setBzExt(jsonObject.getString("ext"));
                            }
                            BZPayProvider.this.doPay(activity, payParams, gameRoleInfo);
                        } else {
                            fail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fail();
                    }
                }

                public void fail() {
                    // runOnUiThread makes the toast show on the activity's UI thread, whichever
                    // thread the callback ran on.
                    activity.runOnUiThread(() -> Toast.makeText(activity, "星辰游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show());
                }
            });
        }
    }

    /**
     * Every method name counts as supported.
     */
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
