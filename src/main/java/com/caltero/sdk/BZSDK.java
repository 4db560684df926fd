/*
 * Keeps one shared instance of the SDK state: app id and key, device number, login token, manifest
 * configuration, and the lists of game listeners and lifecycle callbacks. The host application
 * must first call onAppAttachBaseContext, which loads developInfo and metaData from the manifest.
 * It then calls setApplication and init, and after that forwards each Activity lifecycle event to
 * the matching on* method. Those methods fan out to the registered IActivityCallback objects, and
 * results from login, pay, logout and exit fan out to every SdkEventListener. The same instance
 * also runs the anti-addiction payment and exit checks and shows the floating-ball window with its
 * menu row.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.abcd.ExitDialog;
import com.caltero.sdk.abcd.FloatMenuItem;
import com.caltero.sdk.abcd.FloatMenuItemClickListener;
import com.caltero.sdk.abcd.FloatWindowManager;
import com.caltero.sdk.abcd.ForegroundTracker;
import com.caltero.sdk.abcd.HttpPoster;
import com.caltero.sdk.abcd.ManifestConfigReader;
import com.caltero.sdk.abcd.MenuItems;
import com.caltero.sdk.abcd.LineTimeReporter;
import com.caltero.sdk.abcd.OverlayPermissionChecker;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.RomUtils;
import com.caltero.sdk.abcd.SdkConfigManager;
import com.caltero.sdk.abcd.SilentHttpCallback;
import com.caltero.sdk.abcd.TipsDialog;
import com.caltero.sdk.bean.SDKParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BZSDK {
    public static final String LOGIC_CHANNEL_PREFIX = "a8q3h709i9i7q74bs6g_";
    public final static String DEFAULT_PKG_NAME = "com.caltero.sdk";
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    public static BZSDK instance;
    public Application application;
    public String sdkUserID = null;
    public UToken tokenData = null;
    /**
     * Every result method walks this list in registration order; setSDKListener keeps out nulls
     * and duplicates.
     */
    public List<InitResult.SdkEventListener> listeners = new ArrayList<>();
    public List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * onAppAttachBaseContext clears this list, so a listener added before that call never receives
     * onProxyCreate.
     */
    public List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    public String BZ_APPID, BZ_APPKEY;
    public Activity mActivity;
    /**
     * Filled by onAppAttachBaseContext; getCurrChannel2 and getMetDataByKey read it without a null
     * check, so they need that call to have run first.
     */
    public Bundle metaData;
    /**
     * When this holds BZ_APPID or BZ_APPKEY, getAppID and getAppKey return those values in place
     * of the ones passed to init.
     */
    public SDKParams developInfo;
    public String BZ_CHANNEL_CODE;
    /**
     * While true, onResume adds the floating window and onPause removes it; showFloatingButton
     * sets it back to false when the overlay permission is missing.
     */
    public boolean bzhdFloat;
    public FloatWindowManager mFloatingViewWindow; //悬浮球窗口
    public String deviceNo;                                      //初始化获取设备号
    public boolean isUserShowFloatingView = false;
    public ForegroundTracker timeRecord;
    /**
     * Bound to the main looper when the instance is built, so runOnMainThread always posts here.
     */
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());


    //初始化SDK
    public void init(final Activity activity, String appid, String appKey) {

        // An appid shorter than 5 characters is replaced by getAppID, so for example "abc" gives
        // way to developInfo's BZ_APPID or to the value kept from an earlier init.
        if (appid == null || "".equals(appid) || appid.length() < 5) {
            appid = getAppID();
        }
        // Checked again after the fallback, so the call still throws when neither the argument nor
        // the configuration supplies an id.
        if (appid == null || "".equals(appid)) {
            throw new RuntimeException("appid不能为空");
        }
        if (appKey == null || "".equals(appKey)) {
            throw new RuntimeException("appkey不能为空");
        }
        BZ_APPID = appid;
        BZ_APPKEY = appKey;

        mActivity = activity;

        // 初始化类
        BZUser.getInstance().init();
        BZPay.getInstance().init();

        // Sends onCreate with the init activity only to callbacks registered so far; a callback
        // registered after init misses this event.
        this.onCreate(mActivity);

        // The null guard means repeated init calls register only one ForegroundTracker.
        if (timeRecord == null) {
            timeRecord = new ForegroundTracker();
            timeRecord.register(mActivity, new LineTimeReporter());
        }
        // If the device id lookup throws, BZUser's getDeviceNo is called as a fallback, and
        // deviceNo keeps whatever value it had before.
        try {
            deviceNo = SdkConfigManager.getInstance().getDeviceId(mActivity);
        } catch (Exception ex) {
            BZUser.getInstance().getDeviceNo(mActivity);
        }

        SdkConfigManager.getInstance().isEmulator(mActivity);
        // showFloatingButton resolves the menu item layout through RomUtils.appContext, so init
        // has to run before the floating menu is built.
        RomUtils.appContext = mActivity;

    }

    public static BZSDK getInstance() {
        if (instance == null) {
            instance = new BZSDK();
        }
        return instance;
    }

    /**
     * 通过反射按类名创建 IApplicationListener，类名以 "." 开头时补上默认包名
     */
    private IApplicationListener newApplicationInstance(Application app, String className) {

        IApplicationListener appListener = null;

        // A null or blank class name gives null without trying to load anything.
        if (className == null || className.trim().length()
                == 0) {
            return appListener;
        }

        // A leading dot makes the name relative, so ".Foo" becomes "com.caltero.sdk.Foo".
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }

        // The class needs an accessible no-argument constructor. Load or construction failures are
        // printed and give null, while a class that does not implement IApplicationListener throws
        // ClassCastException out of this method.
        try {
            Class<?> proxyClass = Class.forName(className);
            appListener = (IApplicationListener) proxyClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return appListener;
    }

    /**
     * 添加生命周期回调监听
     */
    public void setActivityCallback(IActivityCallback activityCallback) {
        // duplicate && null check
        if (this.activityCallbacks.contains(activityCallback) || activityCallback == null) {
            // Null and already-registered callbacks are ignored, so each callback gets each
            // lifecycle event once.
            return;
        }
        this.activityCallbacks.add(activityCallback);
    }

    /**
     * 添加结果回调监听
     */
    public void setSDKListener(InitResult.SdkEventListener listener) {
        // duplicate && null check
        if (this.listeners.contains(listener) || listener == null) {
            return;
        }
        this.listeners.add(listener);

    }

    /**
     * Login and switch login differ only in the flag passed to RomUtils.channelLogin: 1 here and 0
     * in channelSwitchLogin.
     */
    public void channelLogin(Map<String, Object> map, String data) {
        RomUtils.channelLogin(map, data, 1);
    }

    public void channelSwitchLogin(Map<String, Object> map, String data) {
        RomUtils.channelLogin(map, data, 0);
    }

    /**
     * 添加Application生命周期回调监听
     */
    public void setApplicationListeners(IApplicationListener listener) {
        // Adds the listener as given, with no duplicate or null check, so a listener added twice
        // gets each application event twice.
        this.applicationListeners.add(listener);
    }

    /**
     * 检查当前用户能否支付 price，不能支付时弹出提示
     */
    public boolean checkFcmPay(Activity act, int price) {
        // Stays false unless a branch allows the payment. Every refusal shows TipsDialog, except
        // the missing-pi case, which returns early after its own dialog.
        boolean payble = false;
        UToken uToken = BZSDK.getInstance().getUToken();
        // With no token the call starts login, and because payble stays false the tips dialog is
        // shown as well.
        if (uToken == null || uToken.getToken() == null) {
            BZUser.getInstance().login(act);
            Log.i("星云聚合", "调起支付失败,尚未登录");
        } else if (uToken.getPiStatus() == null || "05".equals(uToken.getPiStatus()) || "19".equals(uToken.getPiStatus())) {
            Log.i("星云聚合", "未开启防沉迷");
            payble = true;
        } else if (uToken.getPi() == null || "".equals(uToken.getPi())) {
            new RealNameDialog(act, 0).show();
            return payble;
        } else if ("8".equals(uToken.getUserType())) {
            payble = false;
        } else if ("16".equals(uToken.getUserType())) {
            if (50 >= price && uToken.getSumAmount() < 200) {
                payble = true;
            }
        } else if (!"18".equals(uToken.getUserType())) {
            payble = true;
        } else if (100 >= price && uToken.getSumAmount() < 400) {
            payble = true;
        }

        if (!payble) {
            new TipsDialog(act).show();
        }

        return payble;
    }

    /**
     * piStatus 为 06 或 07 时在主线程弹出 ExitDialog
     */
    public void checkFcm() {
        // onResume calls this, so a token with piStatus "06" or "07" shows ExitDialog again on
        // every resume. The dialog is built on the main looper and uses mActivity, so the method
        // may be called from any thread once init has run.
        UToken uToken = BZSDK.getInstance().getUToken();
        if (uToken != null && ("06".equals(uToken.getPiStatus()) || "07".equals(uToken.getPiStatus()))) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ExitDialog exit = new ExitDialog(BZSDK.getInstance().getContext());
                    exit.show();
                }
            });
        }

    }

    /**
     * Sends a login event, signed with the app key, to the SDK server asynchronously. Any
     * exception while building the request is printed and dropped.
     */
    public void pushEvent(UToken data) {

        try {
            Map<String, Object> params = new HashMap<>();
            // Concatenating with "" turns a null id or name into the text "null".
            params.put("appId", "" + BZSDK.getInstance().getAppID());
            params.put("deviceNo", BZSDK.getInstance().getDeviceNo());
            params.put("gameUserId", "" + data.getUserID());
            params.put("gameUserName", "" + data.getSdkUsername());
            params.put("version", "1.7");
            params.put("eventType", "login");
            // getCurrChannel2 also stores the channel code in BZ_CHANNEL_CODE as a side effect.
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
            // The signature is computed before "sign" is put into the map, so the sign value is
            // not part of its own input.
            String wait_for_sign = RomUtils.buildSignedQuery(params, BZSDK.getInstance().getAppKey());
            params.put("sign", RomUtils.md5(wait_for_sign).toUpperCase());
            SdkConfigManager.getInstance().loadUserTrade();
            HttpPoster.postAsync("https://sdk.gamesdk.example/api/pulish/event", new JSONObject(params).toString(), new SilentHttpCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * developInfo 中有 BZ_APPKEY 时取其值，否则取 init 传入的值
     */
    public String getAppKey() {

        // Before onAppAttachBaseContext has run, developInfo is null and this returns the key
        // passed to init.
        if (null != developInfo && developInfo.contains("BZ_APPKEY")) {
            return developInfo.getString("BZ_APPKEY");
        } else {
            return BZ_APPKEY;
        }
    }

    /**
     * developInfo 中有 BZ_APPID 时取其值，否则取 init 传入的值
     */
    public String getAppID() {
        if (null != developInfo && developInfo.contains("BZ_APPID")) {
            return developInfo.getString("BZ_APPID");
        } else {
            return BZ_APPID;
        }
    }

    public Application getApplication() {
        return application;
    }


    //获取外部默认的参数
    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Only a successful result replaces sdkUserID and tokenData, but listeners are told about
     * every result.
     */
    private void onAuthResult(UToken result) {
        if (result.isSuc()) {
            sdkUserID = result.getUserID();
            tokenData = result;
        }
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onAuthResult(result);
        }
    }

    public void onInitResult(InitResult result) {
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    public void onLoginResult(int code, UToken result) {
        // Code 4 counts as a successful login. It gets a fresh 32-character hex session id from a
        // UUID with its dashes removed, is stored, and is uploaded with flag 1 before any listener
        // runs.
        if (code == 4) {
            String si = UUID.randomUUID().toString().replaceAll("-", "");
            result.setSi(si);
            tokenData = result;
            RomUtils.uploadFcmToken(result, 1);
        }

        for (InitResult.SdkEventListener listener : listeners) {
            listener.onLoginResult(code, result);
        }
    }

    //登出
    public void onLogout() {
        // The upload with flag 0 happens before the fields are cleared. Afterwards checkFcmPay
        // sees a null token and starts login, and checkFcm no longer matches "06" or "07".
        RomUtils.uploadFcmToken(tokenData, 0);
        tokenData.setToken(null);
        tokenData.setPi(null);
        tokenData.setPiStatus("05");
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onLogout();
        }
    }

    //切换不同账号的地方
    public void onSwitchAccount(int code, UToken result) {
        // Listeners run before tokenData is updated, so a listener calling getUToken here still
        // sees the previous account.
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onSwitchAccount(code, result);
        }
        if (code == 4) {
            // 这里需要成功了才记录下
            tokenData = result;
        }

    }

    public void onResult(int code, String msg) {
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    //发送支付状态到游戏方
    public void onPayResult(PayResult result) {
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onPayResult(result);
        }
    }

    //通知游戏退出
    public void onExit() {
        for (InitResult.SdkEventListener listener : listeners) {
            listener.onGameExit();
        }
    }

    /**
     * 获取SDKUserID
     */
    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * 是否执行SDK游戏Auth接口
     */
    public boolean isAuth() {
        // True only when developInfo contains U8_AUTH_URL.
        return getAuthURL() != null;
    }

    public String getAuthURL() {
        if (null != developInfo && developInfo.contains("U8_AUTH_URL")) {
            return developInfo.getString("U8_AUTH_URL");
        } else {
            return null;
        }
    }

    public void onCreate(Activity act) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onCreate(act);
        }
    }

    public void onRestart(Activity act) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onRestart(act);
        }
    }

    public void onStart(Activity act) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onStart(act);
        }
    }

    public void onResume(Activity act) {
        // Order matters here: the anti-addiction check runs first, then the floating window is
        // re-added, then the game callbacks run.
        checkFcm();
        if (bzhdFloat) {
            handlerShowBoRanFloatingView(true);
        }
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onResume(act);
        }
    }

    public void onPause(Activity act) {
        // The floating window comes off before the callbacks run, so it is not left attached while
        // the activity is paused.
        if (bzhdFloat) {
            handlerShowBoRanFloatingView(false);
        }
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onPause(act);
        }
    }

    /**
     * The activity argument is not passed on; callbacks receive only the request code, result code
     * and intent.
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed(Activity act) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onBackPressed(act);
        }
    }

    public void onStop(Activity act) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onStop(act);
        }
    }

    public void onDestroy(Activity act) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onDestroy(act);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onNewIntent(intent);
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks == null) return;
        for (IActivityCallback cb : activityCallbacks) {
            cb.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void onAppAttachBaseContext(Application app, Context base) {
        // Clearing the list first means each attach starts with no application listeners. The
        // manifest reader is set up before developInfo and metaData are loaded from it.
        applicationListeners.clear();
        ManifestConfigReader.getInstance().init(base);
        developInfo = ManifestConfigReader.getInstance().loadSdkParams(base);
        metaData = ManifestConfigReader.getInstance().loadMetaData(base);

    }

    public void onAppConfigurationChanged(Application app, Configuration config) {

        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(config);
        }

    }

    /**
     * Application listeners have to be registered between onAppAttachBaseContext and this call to
     * receive onProxyCreate.
     */
    public void setApplication(Application app) {
        application = app;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate(application);
        }
    }


    /**
     * The handler is created with the instance, so the task is always posted to the main queue and
     * runs later even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable task) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(task);
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(task);
            }
        }
    }

    public String getCurrChannel2() {

        // Reads the manifest value on every call and caches it in BZ_CHANNEL_CODE.
        return BZ_CHANNEL_CODE = metaData.getString("BZHD_CHANNEL_GAME_NO");
    }

    public Activity getContext() {
        return mActivity;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Queries the package manager on every call. It returns "" when the lookup throws, for example
     * when init has not set mActivity, and null when the key is absent.
     */
    public String getMetaDataByKey(String key) {
        ApplicationInfo appInfo = null;
        String data = "";
        try {
            appInfo = mActivity.getPackageManager().getApplicationInfo(
                    mActivity.getPackageName(), PackageManager.GET_META_DATA);
            data = appInfo.metaData.getString(key);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads the cached metaData instead and gives "" for a missing key.
     */
    public String getMetDataByKey(String key) {
        if (metaData.containsKey(key)) {
            return metaData.getString(key);
        } else {
            return "";
        }
    }


    public UToken getUToken() {
        return tokenData;
    }

    public void setBzhdFloat(boolean bzhdFloat) {
        this.bzhdFloat = bzhdFloat;
        // Setting true shows the ball at once; setting false only stops the add and remove in
        // onResume and onPause.
        if (this.bzhdFloat) {
            showFloatingButton(mActivity);//直接显示一个悬浮球
        }
    }

    //用来获取deviceNo
    public String getDeviceNo() {
        return deviceNo;
    }

    private void handlerShowBoRanFloatingView(boolean show) {
        if (show) {
            Log.i("星云聚合", "开始悬浮框调用");
            if (mFloatingViewWindow == null) {
                mFloatingViewWindow = new FloatWindowManager(mActivity);
            }
            String text;
            // isShowing keeps the same view from being added twice, which WindowManager rejects.
            if (mFloatingViewWindow.isShowing) {
                text = "悬浮框调用异常:悬浮框显示中";
            } else {
                mFloatingViewWindow.isShowing = true;
                mFloatingViewWindow.windowManager.addView(mFloatingViewWindow.floatView, mFloatingViewWindow.layoutParams);
                text = "游戏SDK悬浮框添加成功";
            }
            Log.i("星云聚合", text);
        } else {
            if (mFloatingViewWindow == null) {
                Log.i("星云聚合", "悬浮框隐藏失败（当前没有显示）");
            } else {
                String text;
                // The view is removed only while it is marked as showing, and the flag is cleared
                // before removeView is called.
                if (mFloatingViewWindow.isShowing) {
                    mFloatingViewWindow.isShowing = false;
                    mFloatingViewWindow.windowManager.removeView(mFloatingViewWindow.floatView);
                    text = "悬浮框隐藏成功";
                } else {
                    text = "悬浮框隐藏失败（当前没有显示）";
                }
                Log.i("星云聚合", text);
            }
        }
    }

    public void showFloatingButton(Activity act) {
        // Replaces the activity stored by init, so later floating-window and dialog calls use this
        // one.
        mActivity = act;
        isUserShowFloatingView = true;
        try {
            if (!OverlayPermissionChecker.getInstance().hasFloatWindowPermission(mActivity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RomUtils.isFlymeDevice();
                } else if (!RomUtils.isMiuiDevice() && !RomUtils.isFlymeDevice()
                        && !RomUtils.isHuaweiDevice() && !RomUtils.isQihooDevice()) {
                    RomUtils.isOppoDevice();
                }
            }
        } catch (Exception ex) {
        }
        // Stays false if reflection fails or checkOp throws, so any error counts as no permission.
        boolean hasFloat = false;
        try {
            // 通过 AppOpsManager.checkOp(24 悬浮窗) 检查权限
            Object service = act.getSystemService(Context.APP_OPS_SERVICE);
            if (service != null) {
                Class<?> c = service.getClass();
                Method checkOp = c.getMethod("checkOp", int.class, int.class, String.class);
                if (checkOp != null) {
                    // Outside an incoming binder call, Binder.getCallingUid is this app's own uid.
                    hasFloat = (Integer) checkOp.invoke(service, 24, Binder.getCallingUid(),
                            act.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception ex) {

        }
        if (!hasFloat) {
            Toast.makeText(act, "需要开启悬浮球权限", Toast.LENGTH_LONG).show();
            // Without the permission no resume may add the window either.
            bzhdFloat = false;
            return;
        }

        // Adds the window first, creating the FloatWindowManager if needed, and then rebuilds its
        // menu.
        handlerShowBoRanFloatingView(true);

        if (null != mFloatingViewWindow) {
            if (null != mFloatingViewWindow.floatView) {
                //获取根容器
                mFloatingViewWindow.floatView.menuRow.removeAllViews();
                mFloatingViewWindow.floatView.menuItems = MenuItems.menuItems;
                //添加每一个按钮
                int counter = 1;
                for (FloatMenuItem item : mFloatingViewWindow.floatView.menuItems) {
                    boolean isLast = (counter == mFloatingViewWindow.floatView.menuItems.size());
                    FloatMenuItemClickListener itemClick = new
                            FloatMenuItemClickListener(mFloatingViewWindow.floatView, item);
                    // Inflating with menuRow as the parent but not attached gives the view layout
                    // params from that parent, which the margin cast below depends on.
                    View itemView = LayoutInflater.from(mFloatingViewWindow.floatView.activity).
                            inflate(RomUtils.appContext.getResources().getIdentifier("bzhd_floating_item_view", "layout", RomUtils.appContext.getPackageName()),
                                    mFloatingViewWindow.floatView.menuRow, false);


                    //非最后一项加右边距
                    if (!isLast) {
                        ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin =
                                mFloatingViewWindow.floatView.menuMargin;
                    }
                    //添加key
                    itemView.setTag(item.getTitle());
                    // View ids and drawables are looked up by resource name at runtime, not
                    // through R constants.
                    ImageView imgIcon = itemView.findViewById(RomUtils.getIdResId("bzhd_ivIcon"));
                    TextView tvName = itemView.findViewById(RomUtils.getIdResId("bzhd_tvName"));
                    View viewNewMsgTips = itemView.findViewById(RomUtils.getIdResId("bzhd_viewNewMsgTips"));
                    //没用newMsg要隐藏
                    viewNewMsgTips.setVisibility(item.isUnread() ? View.VISIBLE : View.GONE);
                    tvName.setText(item.getTitle());
                    // Every menu item gets the same icon drawable, whatever its title.
                    imgIcon.setImageDrawable(mFloatingViewWindow.floatView.getResources().getDrawable(RomUtils.getDrawableId("bzhd_account_android")));
                    itemView.findViewById(RomUtils.getIdResId("bzhd_itemContainer")).
                            setOnClickListener(itemClick);
                    // Items are added in MenuItems order, so the row shows them left to right as
                    // listed.
                    mFloatingViewWindow.floatView.menuRow.addView(itemView);
                    counter++;
                }
            }
        }
    }
}
