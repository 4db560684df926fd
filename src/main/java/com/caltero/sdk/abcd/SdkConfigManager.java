/*
 * Holds two process-wide maps that are filled asynchronously from the server and keeps a lazily
 * created singleton. configMap receives the channel's payRules, amount, count and day, and
 * userTradeMap receives the user's amount, count and registration time. Creating the instance
 * starts the config request. loadUserTrade sends its request only when payRules is present and not
 * "0", and it also needs a logged-in user. Both maps stay null until a reply with code 0 arrives,
 * so readers must handle null and a later call can retry. The class also supplies the device id
 * through DeviceIdProvider and an emulator check.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.caltero.sdk.BZSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkConfigManager {
    /**
     * Assigned by UserTradeCallback on a code-0 reply; null means not loaded yet.
     */
    public static Map<String,Object> userTradeMap;

    public static Map<String,Object> configMap;

    public static SdkConfigManager instance;

    public SdkConfigManager(){
        if(configMap==null){
            loadChannelConfig();
        }
    }

    /**
     * The first call constructs the instance and starts the config request, but configMap is still
     * null when this returns.
     */
    public  static  SdkConfigManager getInstance(){
        if(instance==null){
            instance=new SdkConfigManager();
        }
        return instance;
    }

    public String getDeviceId(Activity context){
        String deviceId="";
        try {
            // The context is reassigned on every call but only read while the first provider is
            // built; later calls return the cached id.
            DeviceIdProvider.context=context;
            if(DeviceIdProvider.instance==null){
                DeviceIdProvider.instance=new DeviceIdProvider();
            }
            deviceId=DeviceIdProvider.instance.deviceId;
        }catch (Exception e){

            Log.e("游戏聚合", "getDeviceID erro" +e.toString());
            deviceId="";
        }
        return deviceId;
    }

    public synchronized void loadChannelConfig() {
        // A non-null map means an earlier reply succeeded; while a request is still in flight the
        // map is null, so another call sends a new request.
        if(configMap!=null){
            return;
        }
        try {
            HttpPoster.postAsync("https://sdk.gamehub.example/api/app/merge/getChannelGameConfig/"+CryptoUtil.encode(BZSDK. getInstance().getCurrChannel2()), "", new HttpPoster.Callback() {
                @Override
                public void fail() {

                }

                @Override
                public void ok(String body) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        // Filled in a local map and published with one assignment, so readers see
                        // either null or all four keys.
                        Map<String,Object> configMap = new HashMap<>();
                        int code = bodyJson.getInt("code");

                        if (code == 0){
                            // msg holds encoded text that CryptoUtil.decode turns back into JSON;
                            // any missing key throws and leaves configMap unchanged.
                            JSONObject msg = new JSONObject(CryptoUtil.decode(bodyJson.getString("msg")));

                            String payRules = msg.getString("payRules");
                            int amount = msg.getInt("amount");
                            int count = msg.getInt("count");
                            int day = msg.getInt("day");

                            configMap.put("payRules",payRules);
                            configMap.put("amount",amount);
                            configMap.put("count",count);
                            configMap.put("day",day);
                            SdkConfigManager. configMap=configMap;

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public final boolean hasPayRules(){
        // The value is stored as a String: "1" gives true, while "0" or a missing map or key gives
        // false.
        return configMap!=null&&configMap.get("payRules")!=null&&!"0".equals(configMap.get("payRules"));
    }

    public synchronized void loadUserTrade() {
        if(userTradeMap!=null){
            return;
        }
        if(hasPayRules()){
            try {
                JSONObject object = new JSONObject();
                object.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
                // With no login token getUToken() returns null and this line throws; the catch
                // swallows it, so no request is sent.
                object.put("gameuserId", BZSDK.getInstance().getUToken().getUserID());
                CryptoUtil.init();
                HttpPoster.postAsync("https://sdk.gamehub.example/api/app/merge/getChannelUserTrade/"+CryptoUtil.encode(object.toString()), "", new UserTradeCallback(this));
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isEmulator(Context context) {
        boolean returnVal = false;
        try {
            DebugLogMarker marker = new DebugLogMarker() {
            };

            // Any exception during detection is swallowed and reads as false, meaning not an
            // emulator.
            returnVal = EmulatorDetector.InstanceHolder.instance.detect(context, marker);
            Log.d("Emulator", "判断是否为模拟器：" + returnVal);
        } catch (Exception e) {
        }
        return returnVal;
    }
}
