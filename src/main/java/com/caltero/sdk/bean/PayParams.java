/*
 * Holds the parameters of one payment order. The constructor copies the user ID, username, channel
 * code and app ID from the BZSDK singleton, fixes the version at "1.7", and takes the order
 * number, amount, server, role and item name from its arguments. goodsId, paytype, bzExt and sign
 * stay null until their setters are called. Every field is public and its getter and setter do
 * nothing more than read or write it.
 */
package com.caltero.sdk.bean;

import com.caltero.sdk.BZSDK;

import java.math.BigDecimal;

public class PayParams {
    public String userName;
    public String outTradeNo;//商户订单号
    public BigDecimal amount;
    public String serverName;
    public String serverId;
    public String roleId;
    public String roleName;
    public String propsName;
    /**
     * Not set by the constructor; it remains null unless setGoodsId is called.
     */
    public String goodsId;
    public String gameUserId;
    public String channelGameCode;
    public String appId;
    public String paytype;
    public String version;
    public String bzExt;
    /**
     * Nothing here computes the signature; it stays null until setSign stores a value produced
     * elsewhere.
     */
    public String sign;

    /**
     * The user ID and username are copied from the token object once, so later changes to the
     * SDK's token do not change an existing PayParams.
     */
    public PayParams(String outTradeNo, BigDecimal amount, String serverId, String serverName, String roleId, String roleName, String propsName) {
        this.gameUserId = BZSDK.getInstance().getUToken().getUserID();
        this.channelGameCode = BZSDK.getInstance().getCurrChannel2();
        this.appId = BZSDK.getInstance().getAppID();
        // Fixed for every order built here; setVersion can replace it afterwards.
        this.version = "1.7";
        this.outTradeNo = outTradeNo;
        this.amount = amount;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.propsName = propsName;
        this.userName = BZSDK.getInstance().getUToken().getUsername();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getAppId() {
        return appId;
    }

    public String getBzExt() {
        return bzExt;
    }

    public String getChannelGameCode() {
        return channelGameCode;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPropsName() {
        return propsName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersion() {
        return version;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBzExt(String bzExt) {
        this.bzExt = bzExt;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
