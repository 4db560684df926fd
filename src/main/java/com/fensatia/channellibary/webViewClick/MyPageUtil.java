/*
 * Registers two JavaScript bridge objects on the PWebView's WebView. "BIND" handles real-name
 * checks, phone binding and SMS codes, and "USER" handles password change, account switch, logout,
 * role and user data, and hiding the floating ball. Most calls pass straight on to RequestUtil or
 * BZSDKImpl. Asynchronous results reach the page by loading javascript: URLs that call
 * notifyResultH5 or notifyWXBind. The shared BZSDKImpl.userInfo is both read and refreshed here.
 */
package com.fensatia.channellibary.webViewClick;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.dialog.WebViewDialog;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.channellibary.utils.RequestUtil;

/**
 * 「我的」点击
 */
public class MyPageUtil {

    private static String jsString(String value) {
        // A null value becomes the four letters "null", which pass through unchanged.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * @param webViewDialog 用于切换账号时，关闭该弹框
     */
    public static void initView(final PWebView pWebView, final Activity activity, final WebViewDialog webViewDialog) {

        //绑定手机号，实名认证，发送验证码
        pWebView.getmWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void card(String name, String cardNo) {
                RequestUtil.doRealNameAuthentication(name, cardNo, activity);
            }

            @JavascriptInterface
            public void phone(String code, String phone) {
                RequestUtil.bindPhone(code, phone, activity);
            }

            @JavascriptInterface
            public void sendCode(String phone, String type) {
                RequestUtil.sendSMS(type, phone, new BZHttpUtils.Callback() {
                    @Override
                    public void ok(String result) {
                        LogHelper.i("短信接口结果: " + result);
                        if (result != null) {
                            // The raw server reply goes to the page only when it is non-null. fail
                            // does nothing, so the page gets no callback on failure.
                            pWebView.getmWebView().loadUrl("javascript:notifyResultH5('" + jsString(result) + "')");
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }

        }, "BIND");


        //修改密码，切换账号，退出账号，获取角色信息 & 获取用户信息，隐藏悬浮球
        pWebView.getmWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void update(String oldPwd, String newPwd) {
                RequestUtil.updatePwd(oldPwd, newPwd, activity);
            }

            @JavascriptInterface
            public void switchUser() {
                // The token is cleared, the listener told, the floating view hidden and the dialog
                // closed only after the server logout succeeds. On failure the user stays signed
                // in.
                BZSDKImpl.serverLogout(activity, new BZHttpUtils.Callback() {
                    @Override
                    public void ok(String result) {
                        BZSDKImpl.userInfo.setToken(null);
                        BZSDKImpl.getInitListener().onLogout(activity);
                        BZSDKImpl.hideFloatingView();
                        webViewDialog.dismiss();

                        //弹出登录页
                        BZSDKImpl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BZSDKImpl.login(BZSDKImpl.getActivity());
                            }
                        });

                    }

                    @Override
                    public void fail() {

                    }
                });
            }

            @JavascriptInterface
            public void logout() {
                // Finishes both the activity passed in and the SDK activity after the SDK logout.
                BZSDKImpl.logout(activity);
                activity.finish();
                BZSDKImpl.getActivity().finish();

            }

            @JavascriptInterface
            public String getRoleInfo() {
                // Serializes the cached role info as it stands, with no server request.
                return JSONObject.toJSONString(CacheData.roleInfo);
            }

            @JavascriptInterface
            public String getUser() {

                // When WeChat is not yet bound, a refresh starts in the background, but this call
                // still returns the cached userInfo at once. The page learns of a new binding only
                // through notifyWXBind.
                if (!BZSDKImpl.userInfo.isBinWXStatus()) {
                    RequestUtil.requestUserInfo(new BZHttpUtils.Callback() {
                        @Override
                        public void ok(String result) {
                            LogHelper.i("获取用户信息请求结果: " + result);
                            if (result == null) return;

                            // Only a reply whose "code" is "0" updates userInfo. In that case each
                            // listed field is overwritten from "data".
                            JSONObject jsonObject = JSON.parseObject(result);
                            if ("0".equals(jsonObject.getString("code"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                BZSDKImpl.userInfo.setToken(data.getString("token"));
                                BZSDKImpl.userInfo.setGameUserId(data.getString("gameUserId"));
                                BZSDKImpl.userInfo.setHeadUrl(data.getString("headUrl"));
                                BZSDKImpl.userInfo.setNickName(data.getString("nickName"));
                                BZSDKImpl.userInfo.setRealNameStatus(data.getBooleanValue("realNameStatus"));
                                BZSDKImpl.userInfo.setBinPhoneStatus(data.getBooleanValue("binPhoneStatus"));
                                BZSDKImpl.userInfo.setBinWXStatus(data.getBooleanValue("binWXStatus"));
                                BZSDKImpl.userInfo.setLoginName(data.getString("loginName"));

                                // The page is told only when the refreshed data shows WeChat as
                                // bound.
                                if (BZSDKImpl.userInfo.isBinWXStatus()) {
                                    pWebView.getmWebView().loadUrl("javascript:notifyWXBind()");
                                }
                            }
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }

                return JSONObject.toJSONString(BZSDKImpl.userInfo);
            }

            @JavascriptInterface
            public void hide() {
                // Bridge methods are called on a WebView background thread, so hiding the view is
                // posted to the UI thread.
                BZSDKImpl.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BZSDKImpl.hideFloatingView();
                    }
                });

            }
        }, "USER");


    }
}
