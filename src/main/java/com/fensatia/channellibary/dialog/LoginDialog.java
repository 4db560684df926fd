/*
 * Shows an SDK account dialog with login, username registration, phone registration, SMS password
 * reset, one-tap quick registration and a help lookup. The layout and every view id are looked up
 * by name through getIdentifier at run time. initView inflates one view that initLogic then
 * searches, so onCreate must call them in that order. Switching panels hides and shows four
 * LinearLayouts while the container flips through a two-stage 3D rotation. Each action checks its
 * input, posts JSON to a server endpoint and, when the reply code is "0", updates the shared
 * BZSDKImpl.userInfo and reports to the SDK's init listener.
 */
package com.fensatia.channellibary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKHelper;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.base.WebViewActivity;
import com.fensatia.channellibary.bean.UToken;
import com.fensatia.channellibary.constant.Constant;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.ClearEditText;
import com.fensatia.channellibary.utils.FileUtil;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.channellibary.utils.Md5Util;
import com.fensatia.channellibary.utils.RequestUtil;
import com.fensatia.channellibary.utils.StringUtil;
import com.fensatia.channellibary.utils.TimeRecord;

/**
 * The dialog is made non-cancelable at the end of initView, so back presses and outside touches do
 * not close it. It closes only through dismiss or the overridden hide, for example after a
 * successful login.
 */
public class LoginDialog extends Dialog {

    private RelativeLayout container;
    private LinearLayout login_content, regist_content;
    /**
     * centerX and centerY are recalculated from the container size on every startAnimation call.
     * depthZ is passed unchanged to every Rotate3dAnimation built in this class.
     */
    private int centerX, centerY, depthZ = 700;
    private TextView btn_regist;
    private ImageView regist_back;
    private ClearEditText et_user_name, et_password, regist_loginname, regist_loginpwd, et_user_phone, et_password_new, et_code, regist_user_phone, add_code, add_code2;
    /**
     * Length of each half of a flip in milliseconds. A full panel switch runs about 600 ms: 300
     * for the first half and 300 for the second half that starts when the first ends.
     */
    private int duration = 300;
    private Rotate3dAnimation closeAnimation;
    private Rotate3dAnimation openAnimation;
    /**
     * Chooses the flip startAnimation plays next: true plays openAnimation and false plays
     * closeAnimation. startAnimation inverts it after each start it accepts, so successive
     * switches rotate in opposite directions.
     */
    private boolean isOpen = false;

    private Activity activity;
    private TextView tv_forget_pwd, tv_phone_regist;
    private Button bt_pwd_back;

    private LinearLayout send_code_update_page, phone_regist_content;

    private ClearEditText regist_password_phone, regist_phone_code;


    private ImageView regist_phone_back;

    /**
     * Private "bzUser" preferences. doLogin writes the keys "loginName" and "password" here after
     * a successful login, and initAccount reads them back to prefill the login form.
     */
    private SharedPreferences sharedPreferences;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private HelpDialog helpDialog;
    private QuickDialog quickDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets only the inflated layout show, without the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before content is set, and setContentView runs inside
        // initView, so this line must stay ahead of initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharedPreferences = this.activity.getSharedPreferences("bzUser", Activity.MODE_PRIVATE);
        // initView must run first because initLogic and initAccount both use fields it fills.
        // initAccount comes last so the fields can be prefilled from storage.
        initView();
        initLogic();
        initAccount();
        String username = et_user_name.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        // Logs in automatically only when both saved values are present and BZSDKImpl.firstLogin
        // is still set. Clearing the flag before doLogin means later openings of a dialog wait for
        // a button press, even if this first attempt fails.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (BZSDKImpl.firstLogin) {
                BZSDKImpl.firstLogin = false;
                doLogin(username, password);
            }
        }

    }

    public void initAccount() {
        // The default "" means a missing key counts the same as an empty name, which triggers the
        // file fallback below.
        String username = sharedPreferences.getString("loginName", "");
        String pwd = sharedPreferences.getString("password", "");

        if (username == null || "".equals(username)) {
            // Falls back to the "account" file that doLogin writes as name + "-" + password. This
            // is used only when preferences hold no name, and only when the file text contains at
            // least one dash.
            String temp = FileUtil.readFile("account");
            if (temp != null) {
                // The limit of 2 splits at the first dash only. For example, "alice-pa-ss" gives
                // the name "alice" and the password "pa-ss", so later dashes stay in the password.
                String[] ary = temp.split("-", 2);
                if (ary.length == 2) {
                    username = ary[0];
                    pwd = ary[1];
                }
            }
        }
        // Both fields are always overwritten, so an empty stored value clears whatever the user
        // had typed.
        et_user_name.setText(username);
        et_password.setText(pwd);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs again each time the dialog starts, so a reopened dialog shows the credentials most
        // recently saved by a successful login.
        initAccount();
    }

    /**
     * 初始化所有的监听部分
     */
    public void initLogic() {

        // Searches the view inflated in initView. If this ran before initView, view would still be
        // null.
        Button bt_login = view.findViewById(activity.getResources().getIdentifier("bt_login", "id", activity.getPackageName()));
        bt_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = et_user_name.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // The keyboard is hidden before the request so error toasts and the next panel are
                // not covered by it.
                BZSDKImpl.closeSoftInput(activity, et_password.getWindowToken());
                doLogin(username, password);
            }
        });

        Button bt_regist = view.findViewById(activity.getResources().getIdentifier("bt_regist", "id", activity.getPackageName()));
        bt_regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BZSDKImpl.closeSoftInput(activity, regist_loginpwd.getWindowToken());
                String username = regist_loginname.getText().toString().trim();
                String password = regist_loginpwd.getText().toString().trim();
                // The add code is optional here: regist sends it even when it is empty.
                String addCode = add_code.getText().toString().trim();
                regist(username, password, addCode);
            }
        });

        TextView tx_send_code = view.findViewById(activity.getResources().getIdentifier("tx_send_code", "id", activity.getPackageName()));
        tx_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_user_phone.getText().toString().trim();
                BZSDKImpl.closeSoftInput(activity, et_user_phone.getWindowToken());
                // The phone format is checked by StringUtil.isMobileNO before any request. Invalid
                // numbers get a toast and no SMS is sent.
                if (!StringUtil.isMobileNO(phone)) {
                    Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // Type "1" is sent from the password-reset panel; the phone-registration panel
                    // sends "3" for the same request.
                    sendSMS("1", phone);
                }
            }
        });

        Button bt_pwd_submit = view.findViewById(activity.getResources().getIdentifier("bt_pwd_submit", "id", activity.getPackageName()));
        bt_pwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_user_phone.getText().toString().trim();
                String password = et_password_new.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                BZSDKImpl.closeSoftInput(activity, et_code.getWindowToken());
                // Only the phone is checked here. updatePwd then rejects an empty code or an empty
                // new password.
                if (!StringUtil.isMobileNO(phone)) {
                    Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    updatePwd(code, phone, password);
                }
            }
        });


        // Quick registration needs no typed input; the server creates the account from the device
        // number alone.
        TextView tv_quick_register = view.findViewById(activity.getResources().getIdentifier("tv_quick_register", "id", activity.getPackageName()));
        tv_quick_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickregist();
            }
        });


        TextView tv_kf = view.findViewById(activity.getResources().getIdentifier("tv_kf", "id", activity.getPackageName()));
        tv_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpInfo();
            }
        });
        view.findViewById(activity.getResources().getIdentifier("tx_send_sms", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = regist_user_phone.getText().toString().trim();
                BZSDKImpl.closeSoftInput(activity, regist_user_phone.getWindowToken());
                if (!StringUtil.isMobileNO(phone)) {
                    Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    sendSMS("3", phone);
                }
            }
        });

        // Unlike the SMS button, this path does no phone-format check; registPhone only checks
        // that each field is non-empty.
        view.findViewById(activity.getResources().getIdentifier("bt_regist_submit", "id", activity.getPackageName())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = regist_user_phone.getText().toString().trim();
                String pwd = regist_password_phone.getText().toString().trim();
                String code = regist_phone_code.getText().toString().trim();
                String addCode = add_code2.getText().toString().trim();

                BZSDKImpl.closeSoftInput(activity, regist_phone_code.getWindowToken());
                registPhone(phone, pwd, code, addCode);
            }
        });
    }

    /**
     * The single inflated root, set in initView and searched by initLogic for all remaining views.
     */
    private View view;

    public void initView() {
        quickDialog = new QuickDialog(activity);
        helpDialog = new HelpDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent and handed to setContentView, so the dialog window hosts it
        // directly.
        view = inflater.inflate(activity.getResources().getIdentifier("dialog_login", "layout", activity.getPackageName()), null);

        setContentView(view);


        // container is the view that rotates; the content panels switched below are shown and
        // hidden inside it.
        container = view.findViewById(activity.getResources().getIdentifier("container", "id", activity.getPackageName()));
        btn_regist = view.findViewById(activity.getResources().getIdentifier("btn_register_page", "id", activity.getPackageName()));
        btn_regist.setOnClickListener(new OnWidgetClickListener());
        regist_back = view.findViewById(activity.getResources().getIdentifier("regist_back", "id", activity.getPackageName()));
        regist_back.setOnClickListener(new OnWidgetClickListener());
        regist_phone_back = view.findViewById(activity.getResources().getIdentifier("regist_phone_back", "id", activity.getPackageName()));
        regist_phone_back.setOnClickListener(new OnWidgetClickListener());

        tv_forget_pwd = view.findViewById(activity.getResources().getIdentifier("tv_forget_pwd", "id", activity.getPackageName()));
        tv_forget_pwd.setOnClickListener(new OnWidgetClickListener());
        bt_pwd_back = view.findViewById(activity.getResources().getIdentifier("bt_pwd_back", "id", activity.getPackageName()));
        bt_pwd_back.setOnClickListener(new OnWidgetClickListener());

        tv_phone_regist = view.findViewById(activity.getResources().getIdentifier("tv_phone_regist", "id", activity.getPackageName()));
        tv_phone_regist.setOnClickListener(new OnWidgetClickListener());


        regist_content = view.findViewById(activity.getResources().getIdentifier("regist_content", "id", activity.getPackageName()));
        login_content = view.findViewById(activity.getResources().getIdentifier("login_content", "id", activity.getPackageName()));

        send_code_update_page = view.findViewById(activity.getResources().getIdentifier("send_code_update_page", "id", activity.getPackageName()));
        phone_regist_content = view.findViewById(activity.getResources().getIdentifier("phone_regist_content", "id", activity.getPackageName()));

        TextView agree_regist2 = view.findViewById(this.activity.getResources().getIdentifier("agree_regist2", "id", this.activity.getPackageName()));
        TextView agree_regist1 = view.findViewById(this.activity.getResources().getIdentifier("agree_regist1", "id", this.activity.getPackageName()));

        // Both agreement links share one listener that opens the same local agreement page.
        agree_regist1.setOnClickListener(new OnAgreeClickListener());
        agree_regist2.setOnClickListener(new OnAgreeClickListener());


        et_user_name = view.findViewById(activity.getResources().getIdentifier("et_user_name", "id", activity.getPackageName()));
        et_password = view.findViewById(activity.getResources().getIdentifier("et_password", "id", activity.getPackageName()));

        regist_loginpwd = view.findViewById(activity.getResources().getIdentifier("regist_loginpwd", "id", activity.getPackageName()));
        regist_loginname = view.findViewById(activity.getResources().getIdentifier("regist_loginname", "id", activity.getPackageName()));

        et_user_phone = view.findViewById(activity.getResources().getIdentifier("et_user_phone", "id", activity.getPackageName()));
        et_password_new = view.findViewById(activity.getResources().getIdentifier("et_password_new", "id", activity.getPackageName()));
        et_code = view.findViewById(activity.getResources().getIdentifier("et_code", "id", activity.getPackageName()));
        regist_user_phone = view.findViewById(activity.getResources().getIdentifier("regist_user_phone", "id", activity.getPackageName()));
        add_code = view.findViewById(activity.getResources().getIdentifier("add_code", "id", activity.getPackageName()));
        add_code2 = view.findViewById(activity.getResources().getIdentifier("add_code2", "id", activity.getPackageName()));

        regist_password_phone = view.findViewById(activity.getResources().getIdentifier("regist_password_phone", "id", activity.getPackageName()));
        regist_phone_code = view.findViewById(activity.getResources().getIdentifier("regist_phone_code", "id", activity.getPackageName()));
        // Set last in setup; from then on only code paths can close the dialog.
        setCancelable(false);
    }

    /**
     * One listener class serves all six navigation views. It matches the clicked id against each
     * name in turn, and each branch makes one panel visible, hides another and then flips the
     * container.
     */
    private class OnWidgetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids are looked up again on every click instead of being cached; each lookup is a
            // by-name resource search.
            if (id == activity.getResources().getIdentifier("btn_register_page", "id", activity.getPackageName())) {
                regist_content.setVisibility(View.VISIBLE);
                login_content.setVisibility(View.GONE);
                startAnimation();
            } else if (id == activity.getResources().getIdentifier("regist_back", "id", activity.getPackageName())) {
                regist_content.setVisibility(View.GONE);
                login_content.setVisibility(View.VISIBLE);
                startAnimation();
            } else if (id == activity.getResources().getIdentifier("tv_forget_pwd", "id", activity.getPackageName())) {
                send_code_update_page.setVisibility(View.VISIBLE);
                login_content.setVisibility(View.GONE);
                startAnimation();
            } else if (id == activity.getResources().getIdentifier("bt_pwd_back", "id", activity.getPackageName())) {
                send_code_update_page.setVisibility(View.GONE);
                login_content.setVisibility(View.VISIBLE);
                startAnimation();
            } else if (id == activity.getResources().getIdentifier("regist_phone_back", "id", activity.getPackageName())) {
                phone_regist_content.setVisibility(View.GONE);
                login_content.setVisibility(View.VISIBLE);
                startAnimation();
            } else if (id == activity.getResources().getIdentifier("tv_phone_regist", "id", activity.getPackageName())) {
                // isOpen is inverted once here, and startAnimation inverts it again only if it
                // starts a flip. This branch therefore plays the opposite direction to the one the
                // previous switch queued.
                isOpen = !isOpen;
                phone_regist_content.setVisibility(View.VISIBLE);
                regist_content.setVisibility(View.GONE);
                startAnimation();
            }
        }
    }

    private class OnAgreeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The application context is used to build the intent, but startActivity is called on
            // the activity, so no new-task flag is needed.
            Intent webIntent = new Intent(activity.getApplicationContext(),
                    WebViewActivity.class);
            webIntent.putExtra("title", "用户协议");
            webIntent.putExtra("url", "file:///android_asset/agree.html");
            activity.startActivity(webIntent);

        }
    }

    private void startAnimation() {
        // Half the container's current size is the pivot. The container must already be laid out,
        // which holds once the user can click inside it.
        centerX = container.getWidth() / 2;
        // 计算中心点位置
        centerY = container.getHeight() / 2;
        // 构建3D旋转动画对象
        if (openAnimation == null) {
            // Both animations are built once, on the first call, with the pivot measured at that
            // moment. Later pivot values reach only the second-half animations created in the end
            // listeners.
            initOpenAnim();
            initCloseAnim();
        }
        // A request is ignored while either first-half animation is mid-run, so fast taps cannot
        // stack flips. The panel visibility set by the caller still changes at once.
        if (!openAnimation.hasStarted() || openAnimation.hasEnded()) {
            if (!closeAnimation.hasStarted() || closeAnimation.hasEnded()) {
                if (isOpen) {
                    container.startAnimation(openAnimation);
                } else {
                    container.startAnimation(closeAnimation);
                }
                // 取反，使得旋转效果得以交替
                isOpen = !isOpen;
            }
        }
    }

    private void initOpenAnim() {
        // The first half turns from 0 to 90 degrees, which leaves the container edge-on.
        // setFillAfter keeps that pose until the second half starts.
        openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
        openAnimation.setDuration(duration);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // 创建一个从270到360的3D旋转动画，并且进行绘制
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                container.startAnimation(rotateAnimation);
            }
        });
    }

    private void initCloseAnim() {
        // This mirrors the open flip in reverse: 360 to 270 first, then 90 to 0 in the end
        // listener, so the container turns the other way.
        closeAnimation = new Rotate3dAnimation(360, 270, centerX, centerY, depthZ, true);
        closeAnimation.setDuration(duration);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // 创建一个从90到0的3D旋转动画，并且进行绘制
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                container.startAnimation(rotateAnimation);
            }
        });
    }

    /**
     * 登录
     */
    private void doLogin(final String loginName, final String password) {
        JSONObject param = new JSONObject();
        // The inputs are checked in order: name, password, then device number. The first failure
        // shows its toast and stops before any request.
        if (TextUtils.isEmpty(loginName)) {
            Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the MD5 digest of the password is sent, but the typed password is what gets saved
        // locally on success.
        param.put("password", Md5Util.md5(password, false));
        param.put("username", loginName);
        final String deviceNo = BZSDKImpl.getDeviceNo(activity);
        if (TextUtils.isEmpty(deviceNo)) {
            Toast.makeText(activity, "获取设备号失败", Toast.LENGTH_SHORT).show();
            return;
        }
        param.put("deviceNo", deviceNo);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        // 日志中不输出密码
        JSONObject logParam = (JSONObject) param.clone();
        logParam.remove("password");
        LogHelper.i("登录请求参数: " + logParam.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/login", param.toJSONString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("登录请求结果: " + res);
                // A null response shows nothing in this method, while the other requests in this
                // class show a generic server-error toast.
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        // Switching to a different account clears CacheData. giftPackageCode is
                        // saved first and restored afterwards, so it survives the switch.
                        if (!loginName.equals(sharedPreferences.getString("loginName", null))) {
                            String giftCodes = CacheData.giftPackageCode;
                            CacheData.clear();
                            CacheData.giftPackageCode = giftCodes;
                        }
                        JSONObject data = json.getJSONObject("data");
                        UToken uToken = new UToken();
                        // The game user id joins two response fields with a bar. For example,
                        // gameCode "g1" and userId "42" give "g1|42", while userInfo keeps only
                        // "42".
                        uToken.setGameUserid(data.getString("gameCode") + "|" + data.getString("userId"));
                        uToken.setToken(data.getString("token"));
                        uToken.setChannelGameCode(BZSDKImpl.getChannelGameCode());
                        uToken.setPi(data.getString("pi"));
                        uToken.setPiStatus(data.getString("status"));
                        uToken.setUserType(data.getString("userType"));
                        uToken.setSumAmount(data.getInteger("sumAmount"));

                        BZSDKImpl.userInfo.setToken(data.getString("token"));
                        BZSDKImpl.userInfo.setGameUserId(data.getString("userId"));
                        BZSDKImpl.userInfo.setDeviceNo(deviceNo);
                        BZSDKImpl.userInfo.setLoginName(loginName);
                        BZSDKImpl.userInfo.setFriendNum(data.getIntValue("friendNum"));
                        // Cleared again here so a successful manual login also blocks the
                        // automatic login in later onCreate calls.
                        BZSDKImpl.firstLogin = false;

                        CacheData.redPacketStatus = data.getBoolean("packetStatus");
                        BZSDKHelper.getInstance().showFloatView(activity);
                        // The listener receives the success code and the token before the dialog
                        // is dismissed and the credentials are saved.
                        BZSDKImpl.getInitListener().onLoginResult(Constant.CODE_LOGIN_SUCCESS, uToken);
                        RequestUtil.getUserInfo(activity, true);
                        dismiss();
                        // apply writes asynchronously; the values are already in memory for the
                        // next initAccount call.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("loginName", loginName);
                        edit.putString("password", password);
                        edit.apply();
                        // This writes the "account" file in the name-dash-password form that
                        // initAccount splits at its first dash.
                        FileUtil.writeToFile(loginName + "-" + password, "account");
                        // The time record starts only after a successful login.
                        TimeRecord.instance.init(activity);
                    } else {
                        String msg = json.getString("msg");
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void fail() {
                Toast.makeText(getContext(), "网络异常，请连接网络后在试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Hiding the dialog also dismisses it. Each call sits in its own try block, so an exception
     * from super.hide still lets dismiss run.
     */
    @Override
    public void hide(){
        try {
            super.hide();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    private void regist(final String loginName, final String password, String addCode) {
        // Username registration uses the same checks as login and also sends the optional add
        // code. On success it does not log in: it fills the login form with the new credentials
        // and flips back so the user can press login.
        if (TextUtils.isEmpty(loginName)) {
            Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject param = new JSONObject();
        String deviceNo = BZSDKImpl.getDeviceNo(activity);
        if (TextUtils.isEmpty(deviceNo)) {
            Toast.makeText(activity, "获取设备号失败", Toast.LENGTH_SHORT).show();
            return;
        }
        param.put("deviceNo", deviceNo);
        param.put("password", Md5Util.md5(password, false));
        param.put("username", loginName);
        param.put("addCode", addCode);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        // 日志中不输出密码
        JSONObject logParam = (JSONObject) param.clone();
        logParam.remove("password");
        LogHelper.i("注册请求参数: " + logParam.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/regist", param.toJSONString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("注册请求结果: " + res);
                // This default message is shown when the response is null; a parsed non-"0" reply
                // replaces it with the server's msg.
                String msg = "服务器开小差";
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        UToken uToken = new UToken();
                        uToken.setGameUserid(data.getString("userId"));
                        uToken.setToken(data.getString("token"));
                        uToken.setNickName(loginName);
                        BZSDKImpl.userInfo.setToken(data.getString("token"));
                        BZSDKImpl.userInfo.setGameUserId(data.getString("userId"));
                        BZSDKImpl.userInfo.setDeviceNo(deviceNo);
                        // The login fields are filled before the flip, so the login panel already
                        // shows the new account when it turns into view.
                        et_user_name.setText(loginName);
                        et_password.setText(password);
                        regist_content.setVisibility(View.GONE);
                        login_content.setVisibility(View.VISIBLE);
                        startAnimation();
                        // onRegist receives a token with the bare userId and the typed name as
                        // nickname, unlike the composite id built on login.
                        BZSDKImpl.getInitListener().onRegist(uToken);
                        Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        msg = json.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 手机注册
     */
    private void registPhone(final String phone, String password, String code, String addCode) {
        // Phone registration needs phone, password and SMS code, each checked for emptiness in
        // that order. The phone becomes the login name placed in the login form on success.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject param = new JSONObject();
        String deviceNo = BZSDKImpl.getDeviceNo(activity);
        // A missing device number returns here silently, with no toast, unlike login and username
        // registration.
        if (TextUtils.isEmpty(deviceNo)) {
            return;
        }
        param.put("deviceNo", deviceNo);
        param.put("pwd", Md5Util.md5(password, false));
        param.put("phone", phone);
        param.put("code", code);
        param.put("addCode", addCode);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        // 日志中不输出密码
        JSONObject logParam = (JSONObject) param.clone();
        logParam.remove("pwd");
        LogHelper.i("手机注册请求参数: " + logParam.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/registPhone", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("手机注册请求结果: " + res);
                String msg = "服务器开小差";
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        UToken uToken = new UToken();
                        uToken.setGameUserid(data.getString("userId"));
                        uToken.setToken(data.getString("token"));
                        // The nickname is set to the server's userId because this flow has no
                        // typed username.
                        uToken.setNickName(data.getString("userId"));
                        BZSDKImpl.userInfo.setToken(data.getString("token"));
                        BZSDKImpl.userInfo.setGameUserId(data.getString("userId"));
                        phone_regist_content.setVisibility(View.GONE);
                        login_content.setVisibility(View.VISIBLE);
                        // The phone number goes into the username field, so the next login sends
                        // it as the username.
                        et_user_name.setText(phone);
                        et_password.setText(password);
                        startAnimation();
                        BZSDKImpl.getInitListener().onRegist(uToken);
                        Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        msg = json.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendSMS(String type, String phone) {
        // The currently held game user id and token are sent with every SMS request, whatever they
        // are at that moment, even before any login. The type string tells the server which flow
        // the code is for.
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        param.put("phone", phone);
        param.put("type", type);
        LogHelper.i("短信接口参数: " + param.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/sendSMS", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("短信接口结果: " + res);
                String msg = "服务器开小差";
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        // A successful send only shows a long toast; no countdown or resend guard
                        // exists here, so the button can be pressed again at once.
                        Toast.makeText(activity, "发送成功,此验证码15分钟内有效", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        msg = json.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改密码
     */
    private void updatePwd(String code, String phone, String password) {
        // All three fields must be non-empty. One combined toast covers any missing field, so it
        // does not say which one is missing.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "请输入对应信息", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject param = new JSONObject();
        param.put("pwd", Md5Util.md5(password, false));
        param.put("phone", phone);
        param.put("code", code);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        // 日志中不输出密码
        JSONObject logParam = (JSONObject) param.clone();
        logParam.remove("pwd");
        LogHelper.i("修改密码参数: " + logParam.toString());
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/updatePwd", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("修改密码结果: " + res);
                String msg = "服务器开小差";
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        Toast.makeText(activity, "修改成功", Toast.LENGTH_LONG).show();
                        // On success the dialog returns to the login panel. The login fields are
                        // not filled with the new password.
                        send_code_update_page.setVisibility(View.GONE);
                        login_content.setVisibility(View.VISIBLE);
                        startAnimation();
                        return;
                    } else {
                        msg = json.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void quickregist() {
        JSONObject param = new JSONObject();
        final String deviceNo = BZSDKImpl.getDeviceNo(activity);
        // Only a null device number stops this request; an empty string is sent to the server as
        // is.
        if (deviceNo == null) {
            return;
        }
        param.put("deviceNo", deviceNo);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        LogHelper.i("快速请求参数: " + param.toString());

        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/v2/user/quickregist", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("快速请求结果: " + res);
                String msg = "服务器开小差";
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        UToken uToken = new UToken();
                        uToken.setGameUserid(data.getString("userId"));
                        uToken.setToken(data.getString("token"));

                        BZSDKImpl.userInfo.setToken(data.getString("token"));
                        BZSDKImpl.userInfo.setGameUserId(data.getString("userId"));
                        BZSDKImpl.userInfo.setDeviceNo(deviceNo);

                        // The nickname is the server userId, matching phone registration, because
                        // no name was typed.
                        uToken.setNickName(data.getString("userId"));
                        BZSDKImpl.getInitListener().onRegist(uToken);

                        // The server-generated name and password fill the login form. QuickDialog
                        // then shows the same pair so the user can note them; the user still has
                        // to press login.
                        et_user_name.setText(data.getString("loginName"));
                        et_password.setText(data.getString("password"));
                        quickDialog.show(data.getString("loginName"), data.getString("password"));
                        return;
                    } else {
                        msg = json.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void helpInfo() {
        // The request body is an empty JSON object; the help endpoint needs no parameters here.
        JSONObject param = new JSONObject();
        LogHelper.i("帮助信息参数: " + param.toString());

        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/app/game/help/info", param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("帮助信息结果: " + res);
                String msg = "服务器开小差";
                if (res != null) {
                    JSONObject json = JSON.parseObject(res);
                    if ("0".equals(json.getString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        // The four reply fields go straight to HelpDialog. A reply missing any of
                        // them passes null for that argument.
                        helpDialog.show(data.getString("phone"), data.getString("title"), data.getString("wechatName"), data.getString("wechatUrl"));
                        return;
                    } else {
                        msg = json.getString("msg");
                    }
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
