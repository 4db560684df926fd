/*
 * Runs real-name verification: the user enters a name and an ID card number, which are checked
 * locally. The values are joined with the logged-in user's id into JSON, encoded with CryptoUtil
 * and sent as part of the request path, and the result goes to VerifyResultCallback. authStatus
 * decides whether the dialog may be left: 0 allows the close button and the back key, while any
 * other value blocks both. Outside touches never close it.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameDialog extends Dialog implements View.OnClickListener {
    /**
     * Compared only against 0: zero lets the user close the dialog, any other value forces
     * completion.
     */
    public int authStatus;

    public EditText nameInput;
    public EditText idCardInput;

    public TextView submitButton;
    public ImageView cancelButton;

    public Activity activity;
    public RealNameDialog(Activity activity,int authStatus) {
        super(activity);
        this.activity=activity;
        this.authStatus=authStatus;
    }

    @Override
    public void onClick(View v) {
        if(v==cancelButton){
            if(authStatus!=0){
                // A nonzero status keeps the dialog open and only shows a reminder.
                Toast.makeText(activity,"请完成实名认证~",Toast.LENGTH_SHORT).show();
                return;
            }
            cancel();
        }else if(v==submitButton){
            String nameString = nameInput.getText().toString();
            String idCardString=idCardInput.getText().toString();
            // Only the length is checked: a 17-character entry is rejected while any 15 or 18
            // characters pass. The ID is checked before the name, so with both fields empty the ID
            // prompt appears.
            if(TextUtils.isEmpty(idCardString)||(idCardString.length()!=15&&idCardString.length()!=18)){
                Toast.makeText(activity,"请输入正确的身份证号码",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(nameString)){
                Toast.makeText(activity,"请输入真实姓名",Toast.LENGTH_SHORT).show();
            }else {
                Map<String,Object> reqMap = new HashMap<>();
                reqMap.put("name",nameString);
                reqMap.put("idcard",idCardString);
                // Without a logged-in user id the dialog closes instead of sending, even when
                // authStatus would otherwise keep it open, since cancel() is not blocked by
                // setCancelable.
                if(BZSDK. getInstance().getUToken()==null||BZSDK. getInstance().getUToken().getUserID()==null){
                    cancel();
                    Toast.makeText(activity,"请先登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                reqMap.put("gameUseId",BZSDK. getInstance().getUToken().getUserID());

                // The encoded JSON travels in the URL and the body is passed as null; the channel
                // code is a plain path segment before it.
                HttpPoster.postAsync("https://sdk.gamehub.example/api/app/napp/realname/"+BZSDK. getInstance().getCurrChannel2()+"/"+CryptoUtil.encode(new JSONObject(reqMap).toString()),null,
                        new VerifyResultCallback(this));
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity,activity.getResources().getIdentifier("bzhd_bind_card", "layout", activity.getPackageName()),null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtil.scaleSize(activity,400);
        getWindow().setAttributes(lp);
        //点击对话框外部不会消失
        setCanceledOnTouchOutside(false);
        // A required check cannot be left with the back key either.
        setCancelable(authStatus == 0);

        cancelButton=findViewById(activity.getResources().getIdentifier("bzhd_cancel", "id", activity.getPackageName()));
        nameInput=findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        idCardInput=findViewById(activity.getResources().getIdentifier("bzhd_et_user_card", "id", activity.getPackageName()));
        submitButton=findViewById(activity.getResources().getIdentifier("bzhd_bt_submit", "id", activity.getPackageName()));

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
