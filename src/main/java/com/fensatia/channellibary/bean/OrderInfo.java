/*
 * A plain mutable bean with one getter and setter per field, each storing or returning the value
 * as given. Nothing is checked or derived, so every field is null until set. Every field except
 * amount is a string, so ids such as serverId travel as text.
 */
package com.fensatia.channellibary.bean;

import java.math.BigDecimal;

/**
 * One order as the pay page shows it and pay/transfer receives it. Travels as JSON between
 * BZSDKHelper.pay and PayDialog.
 */
public class OrderInfo {

    private String userName;
    private String propsName;
    /**
     * BigDecimal keeps the exact decimal and its scale, so 6.00 and 6 are unequal under equals;
     * compare amounts with compareTo.
     */
    private BigDecimal amount;
    private String outTradeNo;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * "wxH5" or "aliH5", set when the page picks a way to pay.
     */
    private String paytype;
    /**
     * Same name as BZUserInfo's gameUserId, but nothing here fills one from the other.
     */
    private String gameUserId;
    private String appId;
    private String channelGameCode;
    private String version;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Named getPaytype, so bean-based JSON writes and reads the key paytype, not payType.
     */
    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelGameCode() {
        return channelGameCode;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
