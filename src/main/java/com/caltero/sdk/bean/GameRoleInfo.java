/*
 * Mutable holder for one game character's details: role and server identity, level, power, VIP
 * level, party and party role, profession, gender, an amount and an online time. The fields are
 * public, and each getter and setter only reads or writes its field with no checks or conversion,
 * so either way of access gives the same data. Level, power and VIP level are kept as strings, so
 * numeric ordering is not applied. toString prints every field.
 */
package com.caltero.sdk.bean;

import java.math.BigDecimal;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {
    /**
     * Ids and names are stored exactly as given; nothing trims them or rejects null or empty
     * values.
     */
    public String roleId;

    public String serverId;

    public String serverName;

    public String roleName;

    /**
     * Kept as text, so "10" and "9" compare as strings if anyone sorts them.
     */
    public String roleLevel;

    public String rolePower;

    public String vipLevel;

    /**
     * BigDecimal keeps the decimal amount exact; no scale or rounding is applied here.
     */
    public BigDecimal amount;

    public String partyId;

    public String partyName;

    public String roleGender;

    public String partyRoleId;

    public String partyRoleName;

    public String professionId;

    public String professionName;

    /**
     * A primitive long that defaults to 0 when never set, unlike the object fields, which default
     * to null.
     */
    public long onlineTime;

    /**
     * Returns the stored BigDecimal itself, so the caller sees the same instance the setter
     * received.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Accepts null; no copy or rounding of the value is made.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * String fields are wrapped in single quotes, so null prints as 'null' and an empty string as
     * ''. amount and onlineTime are printed without quotes.
     */
    @Override
    public String toString() {
        return "GameRoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", rolePower='" + rolePower + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", amount=" + amount +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", professionId='" + professionId + '\'' +
                ", professionName='" + professionName + '\'' +
                ", onlineTime=" + onlineTime +
                '}';
    }
}
