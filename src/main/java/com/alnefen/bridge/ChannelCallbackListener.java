/*
 * Translates channel-library callbacks into BZSDK results and plugin notifications. Init, login
 * and pay codes are turned into BZSDK status values. Login token fields are copied into the BZSDK
 * token type. Successful login, payment and registration are also reported to PluginManager. Each
 * callback stands alone and shares no state.
 */
package com.alnefen.bridge;

import android.app.Activity;

import com.fensatia.channellibary.base.BZInitListener;
import com.fensatia.channellibary.constant.Constant;
import com.fensatia.channellibary.bean.UToken;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.plugins.PluginManager;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCallbackListener implements BZInitListener{
    public ChannelCallbackListener(ChannelManager manager) {
    }

    @Override
    public void onInitResult(int code, String msg) {
        LogHelper.i("init result.code:"+code+";msg:"+msg);
        // The success constant maps to 1; any other code maps to 2.
        InitResult r = new InitResult(code == Constant.CODE_INIT_SUCCESS ? 1 : 2,msg);
        BZSDK.getInstance().onInitResult(r);

    }

    @Override
    public void onLoginResult(int code, UToken token) {
        // Any non-success code reports status 5 with a null token and returns before PluginManager
        // hears of a login.
        if(code != Constant.CODE_LOGIN_SUCCESS){
            BZSDK.getInstance().onLoginResult(5, null);
            return;
        }
        com.caltero.sdk.bean.UToken uToken = new com.caltero.sdk.bean.UToken();
        String gameUserId = token.getGameUserid();
        if(gameUserId != null){
            // Splits on a literal pipe (escaped for the regex). Exactly two parts keeps the
            // second, so "abc|123" becomes "123". No pipe, or more than one, keeps the whole
            // string.
            String[] parts = gameUserId.split("\\|");
            if(parts.length == 2){
                gameUserId = parts[1];
            }
        }
        uToken.setSdkUserID(gameUserId);
        uToken.setUserID(gameUserId);
        uToken.setToken(token.getToken());
        uToken.setSdkUsername(token.getNickName());
        uToken.setUsername(token.getNickName());
        uToken.setPi(token.getPi());
        // Default "05" covers null and any unlisted status. The chain below maps "0" to "02", "4"
        // to "01", "1" to "03", "2" to "04" and "7" to "07".
        uToken.setPiStatus("05");
        if("0".equals(token.getPiStatus())){
            uToken.setPiStatus("02");
        }else if("4".equals(token.getPiStatus())){
            uToken.setPiStatus("01");
        }else if("1".equals(token.getPiStatus())){
            uToken.setPiStatus("03");
        }else if("2".equals(token.getPiStatus())){
            uToken.setPiStatus("04");
        }else if("7".equals(token.getPiStatus())){
            uToken.setPiStatus("07");
        }
        uToken.setUserType(token.getUserType());
        uToken.setSumAmount(token.getSumAmount());
        // Status 4 marks success. The plugin login action follows only after BZSDK has the token.
        BZSDK.getInstance().onLoginResult(4,uToken);
        PluginManager.getInstance().loginAction();
    }

    @Override
    public void onLogout(Activity activity) {
        BZSDK.getInstance().onLogout();
    }

    @Override
    public void onPayResult(int code, String msg) {
        LogHelper.i("pay result. code:"+code+";msg:"+msg);
        PayResult pr = new PayResult();
        // Only the pay-success constant gives "00"; every other code gives "01".
        pr.setStatus(code == Constant.CODE_PAY_SUCCESS ? "00" : "01");
        BZSDK.getInstance().onPayResult(pr);
        // The plugin path is gated on code 0 and expects msg to be a JSON order record.
        if(code == 0){
            try {
                // Any missing key or malformed msg throws JSONException, which is caught below.
                // BZSDK has already been told the result, but PluginManager is then not notified.
                JSONObject jsonObject = new JSONObject(msg);
                String outTradeNo = jsonObject.getString("outTradeNo");
                // The amount is read with getInt, so the BigDecimal always holds a whole number.
                BigDecimal amount = new BigDecimal(jsonObject.getInt("amount"));
                String serverId = jsonObject.getString("serverId");
                String serverName = jsonObject.getString("serverName");
                String roleId = jsonObject.getString("roleId");
                String roleName = jsonObject.getString("roleName");
                String propsName = jsonObject.getString("propsName");
                PayParams payParams = new PayParams(outTradeNo,amount,serverId,serverName,roleId,roleName,propsName);
                payParams.setGameUserId(jsonObject.getString("gameUserId"));
                // An empty role object is passed; the role and server values travel only inside
                // payParams.
                GameRoleInfo roleInfo = new GameRoleInfo();
                PluginManager.getInstance().payAction(payParams, roleInfo);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSubmitRoleResult(int code, String msg) {

    }

    @Override
    public void onRegist(UToken token) {
        com.caltero.sdk.bean.UToken uToken = new com.caltero.sdk.bean.UToken();
        uToken.setUsername(token.getNickName());
        // The raw game user ID is used here, without the pipe splitting applied at login.
        uToken.setUserID(token.getGameUserid());
        uToken.setToken(token.getToken());
        PluginManager.getInstance().registAction(uToken);
    }
}
