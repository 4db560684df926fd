/*
 * Builds the full address of every backend endpoint the channel library calls by joining one
 * server root with a path, most user paths also taking a version segment.
 */
package com.fensatia.channellibary.constant;

public class SDKApi {
    /**
     * Ends in a slash, so each path added after it must not start with one.
     */
    private static final String SERVER = "https://sdk.gameportal.example/api/";
    /**
     * Starts with a slash because it is joined after "app/game"; changing it moves every versioned
     * user endpoint.
     */
    private static final String version = "/v2";
    public static final String APP_CHECK_SETTING = SERVER + "app/merge/checkApp";
    /**
     * For example, LOGIN expands to the root followed by app/game/v2/user/login.
     */
    public static final String LOGIN = SERVER + "app/game"+version+"/user/login";
    public static final String REGIST = SERVER + "app/game"+version+"/user/regist";
    //快速注册
    public static final String QUICK_REGIST = SERVER + "app/game"+version+"/user/quickregist";
    //手机注册
    public static final String REGIST_PHONE = SERVER + "app/game"+version+"/user/registPhone";
    /**
     * Paths such as save/role, pay/transfer and the packet paths are joined without the version,
     * so changing version leaves them as they are.
     */
    public static final String UPDATE_PASSWORD = SERVER + "app/game"+version+"/user/updatePwd";
    //获取验证码
    public static final String SEND_SMS = SERVER + "app/game"+version+"/user/sendSMS";
    //通过验证码修改密码
    public static final String UPDATE_PASSWORD_2 = SERVER + "app/game"+version+"/user/updatePwd2";
    //手机绑定
    public static final String BIND_PHONE = SERVER + "app/game"+version+"/user/bindPhone";
    //实名认证
    public static final String REAL_NAME_AUTH = SERVER + "app/game"+version+"/user/realNameAuthentication";
    //获取用户信息
    public static final String GET_USERINFO = SERVER + "app/game"+version+"/user/getUserInfo";
    //上传角色
    public static final String SAVE_ROLE = SERVER + "save/role";
    //退出
    public static final String LOGOUT = SERVER + "app/game"+version+"/user/logout";
    //充值记录
    public static final String GET_ORDER_DATA =  SERVER + "app/game/order/listOrder";
    //创建订单

    public static final String PAY_ORDER = SERVER + "pay/transfer";

    //查询订单
    public static final String QUERY_ORDER = SERVER + "pay/query";
    //客服信息
    public static final String HELP_INFO = SERVER + "app/game/help/info";
    //提现
    public static final String GET_WITHDRAW = SERVER + "app/game/packet/withdraw";
    //当前红包
    public static final String RED_PACKET = SERVER + "app/game/packet/getPacketRedData";
    //提现记录
    public static final String GET_REDCORD_ORDER_DATA =  SERVER + "app/game/packet/listredcord";
    //获取红包
    public static final String GET_RED_PACKET =  SERVER + "app/game/packet/getPacketRed";

}
