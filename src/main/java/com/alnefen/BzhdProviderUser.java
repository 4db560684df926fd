/*
 * Adapts the SDK user-provider hooks to the channel layer. The constructor normalizes the channel
 * app id, starts the channel helper with a callback listener and registers an activity-lifecycle
 * bridge. The other methods forward login, logout, account-center and role-report calls.
 * ChannelManager is a shared singleton, so its app id and key must already be filled in before
 * this provider is built.
 */
package com.alnefen;

import android.app.Activity;

import com.fensatia.channellibary.BZSDKHelper;
import com.fensatia.channellibary.bean.RoleInfo;
import com.fensatia.channellibary.utils.LogHelper;
import com.alnefen.bridge.ActivityLifecycleBridge;
import com.alnefen.bridge.ChannelCallbackListener;
import com.alnefen.bridge.ChannelManager;
import com.alnefen.bridge.StringBuilderHelper;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.provider.BZUserProvider;

import java.util.Map;

/**
 * 用户、渠道层
 */
public class BzhdProviderUser extends BZUserProvider {
    public BzhdProviderUser(Activity activity) {
        //初始化渠道相关底层SDK
        ChannelManager channelManager = ChannelManager.getInstance();

        // Left-pads the numeric id to at least five digits, so "123" becomes "00123" while
        // "1234567" stays as it is. A non-numeric id throws NumberFormatException. The field
        // itself is overwritten, and running this again gives the same text.
        channelManager.appId = String.format("%05d", Long.parseLong(channelManager.appId));
        LogHelper.i(StringBuilderHelper.newStringBuilder("appid").append(channelManager.appId).toString());
        // The helper gets the padded id, so the padding has to happen first.
        BZSDKHelper.getInstance().init(activity, channelManager.appId, channelManager.appKey, channelManager.currentChannel,
                new ChannelCallbackListener(channelManager));

        BZSDK.getInstance().setActivityCallback(new ActivityLifecycleBridge());
    }

    @Override
    public void initSupportMethod(Map<String, String> supportMethod) {
        //是否支持保存用户真实姓名
        supportMethod.put("realName", "");

    }

    @Override
    public void login(Activity activity) {
        //登录
        ChannelManager.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        ChannelManager.getInstance().logout(activity);
    }

    @Override
    public void switchLogin(Activity activity) {
        // Switching accounts reuses the plain login flow rather than a separate call.
        ChannelManager.getInstance().login(activity);
    }

    @Override
    public void submitExtraData(Activity activity, UserExtraData extraData) {
        //上报玩家当前信息节点数据，例如：在线时长、玩家升级等
        RoleInfo roleInfo = new RoleInfo();
        // Copies each role field from the SDK report into the channel's RoleInfo one to one. The
        // info type is always "1", whatever event triggered the report.
        roleInfo.setVipLevel(extraData.getVipLevel());
        roleInfo.setRoleLevel(extraData.getRoleLevel());
        roleInfo.setServerName(extraData.getServerName());
        roleInfo.setServerId(extraData.getServerId());
        roleInfo.setRoleName(extraData.getRoleName());
        roleInfo.setRoleId(extraData.getRoleId());
        roleInfo.setRoleGender(extraData.getRoleGender());
        roleInfo.setProfessionName(extraData.getProfessionName());
        roleInfo.setProfessionId(extraData.getProfessionId());
        roleInfo.setPartyRoleName(extraData.getPartyRoleName());
        roleInfo.setPartyRoleId(extraData.getPartyRoleId());
        roleInfo.setPartyName(extraData.getPartyName());
        roleInfo.setPartyId(extraData.getPartyId());
        roleInfo.setOnlineTime(extraData.getOnlineTime());
        roleInfo.setAmount(extraData.getAmount());
        roleInfo.setRolePower(extraData.getRolePower());
        roleInfo.setInfoType("1");
        BZSDKHelper.getInstance().submitRoleInfo(roleInfo);
    }

    @Override
    public void setGameRoleInfo(Activity activity, UserExtraData extraData, boolean isCreateRole) {
        //保存角色数据
    }

    @Override
    public boolean showAccountCenter(Activity activity) {
        //用户中心
        ChannelManager.getInstance().showUserCenter(activity);
        // Reports the account center as supported on every call.
        return true;
    }
}
