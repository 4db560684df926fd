/*
 * A base user channel whose subclasses supply login, logout, role handling and the list of
 * supported methods. The optional actions default to doing nothing or to returning false, null or
 * an empty string. submitExtraData uploads the game's role data as a signed JSON post to the role
 * endpoint and then passes it to setGameRoleInfo. isSupportMethod answers from the supportMethod
 * map.
 */
package com.caltero.sdk.provider;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.HttpPoster;
import com.caltero.sdk.abcd.RomUtils;
import com.caltero.sdk.abcd.SilentHttpCallback;
import com.caltero.sdk.abcd.UserChannel;
import com.caltero.sdk.bean.UserExtraData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BZUserProvider implements UserChannel {
    /**
     * A method name counts as supported when it maps to a non-null value. The values themselves
     * are never read here.
     */
    public Map<String, String> supportMethod = new HashMap();

    public abstract void initSupportMethod(Map<String, String> map);

    public abstract void login(Activity activity);


    public abstract void logout(Activity activity);

    public abstract void setGameRoleInfo(Activity activity, UserExtraData userExtraData, boolean isCreateRole);

    public void loginCustom(Activity activity, String loginCallBackUrl) {
    }


    public boolean showAccountCenter(Activity activity) {
        return false;
    }


    public void switchLogin(Activity activity) {
    }

    public void realName(Activity activity) {
    }

    public void queryAntiAddiction(Activity activity) {
    }

    public void exit(Activity activity) {
    }

    public String getPayType() {
        return null;
    }


    /**
     * BZUser.getDeviceNo does not use what this returns.
     */
    public String getDeviceNo(Activity activity) {

        return "";
    }

    public boolean isSupportMethod(String methodName) {
        return this.supportMethod.get(methodName) != null;
    }

    public void submitExtraData(Activity activity, UserExtraData userExtraData) {
        // A missing amount is set to zero on the caller's own object. The change remains after
        // this call, and setGameRoleInfo gets zero rather than null.
        if (userExtraData.getAmount() == null) {
            userExtraData.setAmount(BigDecimal.ZERO);
        }
        Map<String, Object> params = new HashMap();
        params.put("onlineTime", userExtraData.getOnlineTime());
        params.put("professionName", userExtraData.getProfessionName());
        params.put("professionId", userExtraData.getProfessionId());
        params.put("partyRoleName", userExtraData.getPartyRoleName());
        params.put("partyRoleId", userExtraData.getPartyRoleId());
        params.put("roleGender", userExtraData.getRoleGender());
        params.put("partyName", userExtraData.getPartyName());
        params.put("partyId", userExtraData.getPartyId());
        params.put("amount", userExtraData.getAmount());
        params.put("serverName", userExtraData.getServerName());
        params.put("serverId", userExtraData.getServerId());
        params.put("rolePower", userExtraData.getRolePower());
        params.put("roleLevel", userExtraData.getRoleLevel());
        params.put("roleName", userExtraData.getRoleName());
        params.put("roleId", userExtraData.getRoleId());
        // infoType, eventType and version are fixed for this role upload.
        params.put("infoType", "1");
        params.put("eventType", "appSubmitRole");
        params.put("version", "1.7");
        params.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
        params.put("appId", BZSDK.getInstance().getAppID());
        // getUToken is used without a null check, so calling this with no token throws
        // NullPointerException before anything is sent.
        params.put("gameUserId", BZSDK.getInstance().getUToken().getUserID());

        // Signed the same way as the pay flow: the query built from params and the app key is
        // hashed with MD5 and upper-cased, and sign is added after hashing.
        String wait_for_sign = RomUtils.buildSignedQuery(params, BZSDK.getInstance().getAppKey());
        String sign = RomUtils.md5(wait_for_sign);
        params.put("sign", sign.toUpperCase());


        // The upload is fire-and-forget: setGameRoleInfo runs without waiting for the response.
        // isCreateRole is true only when dataType is TYPE_CREATE_ROLE.
        HttpPoster.postAsync("https://sdk.gamesdk.example/api/save/role", new JSONObject(params).toString(), new SilentHttpCallback());
        setGameRoleInfo(activity, userExtraData, UserExtraData.TYPE_CREATE_ROLE == userExtraData.getDataType());
    }

}
