/*
 * Builds JSON request bodies for the SDK's account, red packet, order and app check endpoints and
 * posts each one through BZHttpUtils.sendPost. Most requests read the game user id and token from
 * BZSDKImpl.userInfo, and the red packet and order calls also read role and server ids from
 * CacheData.roleInfo, so both must be filled before those calls. A response counts as successful
 * only when its code field is the string "0". Several handlers then decode the msg field with
 * CryptUtil and store the result in CacheData or BZSDKImpl.userInfo, which later calls use as a
 * cache. The fail callbacks defined in this class are empty, so a failed request shows no toast
 * and changes no state.
 */
package com.fensatia.channellibary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.bean.BZUserInfo;
import com.fensatia.channellibary.bean.order.OrderData;
import com.fensatia.channellibary.bean.packet.RedPacket;
import com.fensatia.channellibary.bean.packet.RedPacketData;
import com.fensatia.channellibary.bean.packet.RedPacketDetail;
import com.fensatia.channellibary.bean.packet.RedPacketRecord;
import com.fensatia.channellibary.bean.packet.RedPacketRole;

import java.util.List;

public class RequestUtil {

    /**
     * Passes the caller's callback straight to sendPost, so the caller must read the response
     * itself; type and phone are forwarded without any checks.
     */
    public static void sendSMS(String type,String phone, BZHttpUtils.Callback callback) {
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("phone", phone);
        param.put("channelGameCode",BZSDKImpl.getChannelGameCode());
        param.put("type",type);

        LogHelper.i("短信接口参数: " + param.toString());
        String url = "https://sdk.gamesdk.example/api/app/game/v2/user/sendSMS";

        BZHttpUtils.sendPost(url, param.toString(), callback);
    }



    /**
     * On a "0" response the cached user is marked as phone-bound, so later reads of
     * BZSDKImpl.userInfo see the binding without fetching user info again.
     */
    public static void  bindPhone(String code, String phone, final Activity context){
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("phone", phone);
        param.put("code", code);
        param.put("channelGameCode",BZSDKImpl.getChannelGameCode());
        // The parameters are built first, but nothing is sent unless the code has exactly six
        // characters; for example "12345" or an empty string only shows the toast.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        LogHelper.i("绑定手机参数: " + param.toString());

        String url = "https://sdk.gamesdk.example/api/app/game/v2/user/bindPhone";

        BZHttpUtils.sendPost(url, param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String response) {
                LogHelper.i("绑定手机结果: " + response);
                // This default text is shown only when the response is null; a non-"0" code
                // replaces it with the server's msg field.
                String msg = "服务器开小差";
                if (response != null) {
                    JSONObject res = JSON.parseObject(response);
                    // The code is compared as a string, so a numeric 0 in the JSON also matches,
                    // because getString turns it into "0".
                    if ("0".equals(res.getString("code"))) {
                        BZSDKImpl.userInfo.setBinPhoneStatus(true);
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else {
                        msg = res.getString("msg");
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {

            }
        });
    }
    /**
     * 实名认证
     *
     * @param context 上下文
     */
    public static void doRealNameAuthentication(String cardName, String cardNo, final Activity context) {
        // The id number is checked before the name, so with both fields empty only the id prompt
        // appears; unlike the other account calls, no channelGameCode is sent.
        JSONObject param = new JSONObject();
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(context, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cardName)) {
            Toast.makeText(context, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("cardName", cardName);
        param.put("idCard", cardNo);

        LogHelper.i("实名认证接口参数: " + param.toString());

        String url = "https://sdk.gamesdk.example/api/app/game/v2/user/realNameAuthentication";

        BZHttpUtils.sendPost(url, param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String response) {
                LogHelper.i("实名认证接口结果: " + response);
                String msg = "服务器开小差";
                if (response != null) {
                    JSONObject res = JSON.parseObject(response);
                    if ("0".equals(res.getString("code"))) {
                        Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
                        // The real-name flag is set on the cached user only after the server
                        // accepts, so a rejected id leaves the status as it was.
                        BZSDKImpl.userInfo.setRealNameStatus(true);
                        return;
                    }
                    else {
                        msg = res.getString("msg");
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {

            }
        });

    }


    /**
     * Both passwords are sent as digests from Md5Util.md5(…, false). An empty old or new password
     * stops the method with a toast before any request is made.
     */
    public static void updatePwd(String oldPwd,String newPwd,final  Activity context){
        final JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("oldPwd", Md5Util.md5(oldPwd, false));
        param.put("newPwd", Md5Util.md5(newPwd, false));
        param.put("channelGameCode",BZSDKImpl.getChannelGameCode());
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd) ) {
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // 参数含密码摘要，不写入日志
        LogHelper.i("绑定手机参数: gameuserid=" + param.getString("gameuserid"));

        String url = "https://sdk.gamesdk.example/api/app/game/v2/user/updatePwd2";

        BZHttpUtils.sendPost(url, param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String response) {
                LogHelper.i("绑定手机结果: " + response);
                String msg = "服务器开小差";
                if (response != null) {
                    JSONObject res = JSON.parseObject(response);
                    if ("0".equals(res.getString("code"))) {
                        //更新密码
                        SharedPreferences sharedPreferences = context.getSharedPreferences("bzUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The stored value is newPwd as passed in, not its digest, kept in the
                        // private "bzUser" preferences under "password"; apply writes it in the
                        // background without blocking the callback.
                        edit.putString("password", newPwd);
                        edit.apply();
                        Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else {
                        msg = res.getString("msg");
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail() {

            }
        });

    }
    /**
     * Sends a request only if CacheData.redPacketData is still null, CacheData.redPacketStatus is
     * true and the user's packet flag is not "-1"; CacheData.roleInfo must be non-null. Nothing is
     * returned, so callers read CacheData.redPacketData after the callback has filled it.
     */
    public synchronized static void getRedPacketData() {
        if (CacheData.redPacketData == null && CacheData.redPacketStatus && !"-1".equals(BZSDKImpl.userInfo.getPacket())) {
            JSONObject param = new JSONObject();
            param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
            param.put("roleId", CacheData.roleInfo.getRoleId());
            param.put("serverId", CacheData.roleInfo.getServerId());
            param.put("token", BZSDKImpl.userInfo.getToken());
            param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
            LogHelper.i("获取红包列表数据: " + param.toString());
            String host = "https://sdk.gamesdk.example/api/app/game/packet/getPacketRedData/";

            // The same JSON goes out twice: CryptUtil-encoded as the last path segment of the URL,
            // and as the plain body.
            BZHttpUtils.sendPost(host + CryptUtil.encode(param.toString()), param.toString(), new BZHttpUtils.Callback() {
                @Override
                public void ok(String sret) {
                    LogHelper.i("获取红包列表数据结果: " + sret);
                    if (sret != null) {
                        JSONObject res = JSON.parseObject(sret);
                        // On code "0", msg holds CryptUtil-encoded JSON rather than message text;
                        // it is decoded and split into three detail lists and two objects.
                        if ("0".equals(res.getString("code"))) {
                            // json解密，获取数据
                            JSONObject result = JSONObject.parseObject(CryptUtil.decode(res.getString("msg")));
                            // 获取红包等级列表
                            List<RedPacketDetail> lavelDetailList = result.getJSONArray("lavelDetailList").toJavaList(RedPacketDetail.class);
                            // 获取红包金额列表
                            List<RedPacketDetail> amountDetailList = result.getJSONArray("amountDetailList").toJavaList(RedPacketDetail.class);
                            // 获取红包好友列表
                            List<RedPacketDetail> friendDetailList = result.getJSONArray("friendDetailList").toJavaList(RedPacketDetail.class);
                            // 获取红包信息
                            RedPacket redPacketVO = result.getJSONObject("redPacketVO").toJavaObject(RedPacket.class);
                            // 获取角色信息
                            RedPacketRole redPacketRoleVO = result.getJSONObject("redPacketRoleVO").toJavaObject(RedPacketRole.class);

                            // All five parts are read before anything is stored; if a key is
                            // absent, getJSONArray or getJSONObject returns null and the following
                            // conversion throws.
                            RedPacketData data = new RedPacketData();
                            data.setLavelDetailList(lavelDetailList);
                            data.setAmountDetailList(amountDetailList);
                            data.setFriendDetailList(friendDetailList);
                            data.setRedPacketVO(redPacketVO);
                            data.setRedPacketRoleVO(redPacketRoleVO);
                            LogHelper.i("获取红包列表数据解析---结果: " + JSONObject.toJSONString(data));
                            // The cache is written only after every part has parsed, so a bad
                            // payload leaves redPacketData null and the next call sends the
                            // request again.
                            CacheData.redPacketData = data;
                        }
                    }
                }
                @Override
                public void fail() {

                }
            });
        }
    }

    /* 领取红包 */
    public synchronized static void getRedPacket( String packDetailId ,BZHttpUtils.Callback callback) {
        // Claims one packet detail by its id and hands the raw response to the caller's callback;
        // CacheData.redPacketData is not cleared or refreshed here.
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("packDetailId", packDetailId);
        param.put("roleId", CacheData.roleInfo.getRoleId());
        param.put("serverId", CacheData.roleInfo.getServerId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        LogHelper.i("获取红包列表数据: " + param.toString());
        String host = "https://sdk.gamesdk.example/api/app/game/packet/getPacketRed/";

        // Like the list fetch, the encoded JSON is placed in the path and the plain JSON is sent
        // as the body.
        BZHttpUtils.sendPost(host + CryptUtil.encode(param.toString()), param.toJSONString(),callback);
    }

    /**
     * amount is forwarded as the given string, with no parsing or range check here;
     * CacheData.roleInfo must be non-null.
     */
    public synchronized static void withdraw(String amount,BZHttpUtils.Callback callback) {
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("roleId", CacheData.roleInfo.getRoleId());
        param.put("serverId", CacheData.roleInfo.getServerId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("amount", amount);
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        LogHelper.i("提现到微信零钱: " + param.toString());
        String host = "https://sdk.gamesdk.example/api/app/game/packet/withdraw/";

        BZHttpUtils.sendPost(host + CryptUtil.encode(param.toString()), param.toJSONString(), callback);
    }

    /* 获取订单列表 */
    public synchronized static String getPayOrderData( final Runnable runnable) {
        // Returns the cached order list as JSON when it exists. Otherwise it starts a fetch and
        // returns "" at once, and runnable runs after a successful response fills
        // CacheData.orderData. For example, the first call returns "", the fetch succeeds,
        // runnable runs, and a second call returns the serialized orders.
        if (CacheData.orderData != null) {
            return JsonUtil.objToString(CacheData.orderData);
        } else {
            JSONObject param = new JSONObject();
            param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
            // Without role info it returns "" and sends no request, so runnable is never called.
            if (CacheData.roleInfo == null) {
                    return  "";
            }
            param.put("roleId", CacheData.roleInfo.getRoleId());
            param.put("serverId", CacheData.roleInfo.getServerId());
            param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
            param.put("token", BZSDKImpl.userInfo.getToken());
            LogHelper.i("获取订单列表: " + param.toString());
            String host = "https://sdk.gamesdk.example/api/app/game/order/listOrder/";
            BZHttpUtils.sendPost(host + CryptUtil.encode(param.toString()), param.toString(), new BZHttpUtils.Callback() {
                @Override
                public void ok(String sret) {
                    LogHelper.i("获取订单列表数据结果: " + sret);
                    if (sret != null) {
                        JSONObject res = JSON.parseObject(sret);
                        if ("0".equals(res.getString("code"))) {
                            // As with red packets, the payload is CryptUtil-encoded inside msg and
                            // must decode to an OrderData object.
                            String msg = CryptUtil.decode(res.getString("msg"));
                            CacheData.orderData =  JSONObject.parseObject(msg, OrderData.class);
                            // runnable runs only on code "0"; on a null response, any other code
                            // or a failed request it is never called, and the cache stays empty.
                            runnable.run();
                        }
                    }
                }

                @Override
                public void fail() {

                }
            });
        }
        return  "";
    }

    /**
     * Uses the same cache-or-fetch pattern as getPayOrderData, but for CacheData.redPacketRecords,
     * parsed as a list; it needs no role info.
     */
    public synchronized static String listRedcord( final Runnable runnable) {
        if (CacheData.redPacketRecords != null) {
            return JsonUtil.objToString(CacheData.redPacketRecords);
        } else {
            JSONObject param = new JSONObject();
            param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
            param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
            param.put("token", BZSDKImpl.userInfo.getToken());
            LogHelper.i("获取零钱变动列表: " + param.toString());
            String host = "https://sdk.gamesdk.example/api/app/game/packet/listredcord/";
            BZHttpUtils.sendPost(host + CryptUtil.encode(param.toString()), param.toString(), new BZHttpUtils.Callback() {
                @Override
                public void ok(String sret) {
                    LogHelper.i("获取零钱变动列表数据结果: " + sret);
                    if (sret != null) {
                        JSONObject res = JSON.parseObject(sret);
                        if ("0".equals(res.getString("code"))) {
                            String msg = CryptUtil.decode(res.getString("msg"));
                            // Once this list is set, every later call returns it without a
                            // request, so new records are not fetched while the cache is filled.
                            CacheData.redPacketRecords =  JSONObject.parseArray(msg, RedPacketRecord.class);
                            runnable.run();
                        }
                    }
                }

                @Override
                public void fail() {

                }
            });
        }
        return  "";
    }

    /* 分包检测接口 */
    public synchronized static void checkApp() {
        // Runs only while no gameCode is cached on the user; a successful match stores one, so
        // later calls do nothing.
        if (BZSDKImpl.userInfo.getGameCode() == null) {
            JSONObject param = new JSONObject();
            param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
            String POST_URL = "https://sdk.gamesdk.example/api/app/merge/checkApp/";
            // Here the path segment is only the encoded channel game code, not the whole JSON
            // body.
            BZHttpUtils.sendPost(POST_URL + CryptUtil.encode(BZSDKImpl.getChannelGameCode()), param.toString(), new BZHttpUtils.Callback() {

                @Override
                public void ok(String ret) {
                    if (ret != null) {
                        JSONObject res = JSON.parseObject(ret);
                        if ("0".equals(res.getString("code"))) {
                            String msg = res.getString("msg");
                            res = JSONObject.parseObject(CryptUtil.decode(msg));
                            String gameCode = res.getString("gameCode");
                            String appId = res.getString("appId");
                            String packet = res.getString("packet");
                            // packet is stored before the appId check, so it is set even when the
                            // check fails; getRedPacketData reads it to decide whether to fetch.
                            BZSDKImpl.userInfo.setPacket(packet);
                            // gameCode, giftCode and nameStatus are stored only when the returned
                            // appId equals BZSDKImpl.getAppid(); every other result, including a
                            // null response, a non-"0" code or a mismatch, falls through to the
                            // exception.
                            if (BZSDKImpl.getAppid().equals(appId)) {
                                BZSDKImpl.userInfo.setGameCode(gameCode);
                                // 礼包码状态
                                String test_gift = res.getString("giftCode");
                                String nameStatus = res.getString("nameStatus");
                                CacheData.giftPackageCode = test_gift;
                                CacheData.nameStatus = nameStatus;
                                return;
                            }
                        }
                    }
                    // Reached on every path except a matching appId, and thrown from inside ok
                    // rather than reported through a return value.
                    throw new RuntimeException("配置参数不正确请与示例运营人员联系");
                }

                @Override
                public void fail() {

                }
            });
        }
    }
    /**用户信息*/
    public static void getUserInfo(final Activity activity, final boolean phonetips) {
        // On code "0", every listed user field is replaced from the data object, including the
        // token and game user id, so later requests use the server's values; activity and
        // phonetips are not read.
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        LogHelper.i("获取用户信息请求参数: " + param.toString());
        String url = "https://sdk.gamesdk.example/api/app/game/v2/user/getUserInfo";
        BZHttpUtils.sendPost(url, param.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String res) {
                LogHelper.i("获取用户信息请求结果: " + res);
                if (res != null) {
                    JSONObject jres = JSON.parseObject(res);
                    String code = jres.getString("code");
                    if ("0".equals(code)) {
                        JSONObject data = jres.getJSONObject("data");
                        BZSDKImpl.userInfo.setToken(data.getString("token"));
                        BZSDKImpl.userInfo.setGameUserId(data.getString("gameUserId"));
                        BZSDKImpl.userInfo.setHeadUrl(data.getString("headUrl"));
                        BZSDKImpl.userInfo.setNickName(data.getString("nickName"));
                        // getBooleanValue returns false when a flag is absent, so a missing status
                        // reads as not done.
                        BZSDKImpl.userInfo.setRealNameStatus(data.getBooleanValue("realNameStatus"));
                        BZSDKImpl.userInfo.setBinPhoneStatus(data.getBooleanValue("binPhoneStatus"));
                        BZSDKImpl.userInfo.setBinWXStatus(data.getBooleanValue("binWXStatus"));
                        BZSDKImpl.userInfo.setLoginName(data.getString("loginName"));
                    }
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Sends the same request as getUserInfo, but leaves parsing to the callback and does not
     * update userInfo.
     */
    public static void requestUserInfo(   BZHttpUtils.Callback callback) {
        JSONObject param = new JSONObject();
        param.put("gameuserid", BZSDKImpl.userInfo.getGameUserId());
        param.put("token", BZSDKImpl.userInfo.getToken());
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        LogHelper.i("获取用户信息请求参数: " + param.toString());
        String url = "https://sdk.gamesdk.example/api/app/game/v2/user/getUserInfo";
        BZHttpUtils.sendPost(url, param.toJSONString(), callback);
    }
    /**退出登录*/
    public static void logOut(BZUserInfo userInfo, BZHttpUtils.Callback callback) {
        // The ids come from the passed userInfo rather than BZSDKImpl.userInfo; no local user
        // state or cache is cleared here.
        JSONObject param = new JSONObject();
        param.put("gameuserid", userInfo.getGameUserId());
        param.put("token",  userInfo.getToken());
        param.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        String host = "https://sdk.gamesdk.example/api/app/game/v2/user/logout";
        BZHttpUtils.sendPost(host, param.toJSONString(), callback);
    }
}
