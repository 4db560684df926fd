/*
 * User provider that works without any external account service. Creating it reports a successful
 * init to BZSDK straight away. Login and exit go through dialogs; logout is forwarded to BZSDK,
 * while switching accounts and uploading role data only show toasts.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.provider.BZUserProvider;

import java.util.Map;

public class DefaultUserProvider extends BZUserProvider {
    /**
     * Shared by both buttons of the exit dialog; only the positive button has an effect, calling
     * BZSDK.onExit, while cancel and any other button just let the dialog close.
     */
    public DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
                    BZSDK.getInstance().onExit();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                    break;
                default:
                    break;
            }
        }
    };

    public DefaultUserProvider() {

        // The result is sent from inside the constructor, so it reaches BZSDK before the
        // constructor returns and before "exit" is registered.
        InitResult initResult = new InitResult();
        initResult.setCode(1);
        initResult.setExtension("success");
        BZSDK.getInstance().onInitResult(initResult);
        // supportMethod is the inherited map; initSupportMethod adds the same key, so either path
        // leaves "exit" registered.
        supportMethod.put("exit", "");
    }

    @Override
    public void initSupportMethod(Map<String, String> map) {
        map.put("exit", "");
    }

    @Override
    public void login(Activity activity) {
        LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.show();
    }

    @Override
    public void switchLogin(Activity activity) {
        Toast.makeText(activity, "切换账号成功接入", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logout(Activity activity) {
        BZSDK.getInstance().onLogout();
    }

    @Override
    public void setGameRoleInfo(Activity activity, UserExtraData extraData, boolean isCreateRole) {
        Toast.makeText(activity, "上传角色信息" + extraData.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void exit(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("系统提示");
        alertDialog.setMessage("确定要退出吗");
        // setButton and setButton2 set the positive and negative buttons, which are the two cases
        // exitListener tells apart.
        alertDialog.setButton("确定", exitListener);
        alertDialog.setButton2("取消", exitListener);
        alertDialog.show();
    }
}
