/*
 * A game event report: dataType says which event happened, and the remaining fields carry the same
 * role, server, party, profession, amount and online-time details that GameRoleInfo holds. The
 * TYPE_ constants give the five event codes, from 1 to 5. Every field is public, and each getter
 * and setter only reads or writes its field with no checks. toString prints the event code first,
 * followed by every field.
 */
package com.caltero.sdk.bean;

import java.math.BigDecimal;

/**
 * 游戏额外数据
 */
public class UserExtraData {
    /**
     * Event codes for dataType, numbered 1 (server selected) up to 5 (game exited).
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;

    /**
     * An unset dataType is 0, which matches none of the TYPE_ constants. setDataType does not
     * check that a value is one of them.
     */
    public int dataType;
    public String roleId;
    public String serverId;
    public String serverName;
    public String roleName;
    /**
     * Level, power and VIP level are stored as text, so no numeric check or ordering applies.
     */
    public String roleLevel;
    public String rolePower;
    public String vipLevel;
    /**
     * BigDecimal keeps the amount exact; no scale or rounding is applied.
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
     * A primitive that reads as 0 when never set, while the object fields read as null.
     */
    public long onlineTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public int getDataType() {
        return dataType;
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

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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
     * dataType is printed as its raw number, not as a constant name. String fields are
     * single-quoted, so null shows as 'null'.
     */
    @Override
    public String toString() {
        return "UserExtraData{" +
                "dataType=" + dataType +
                ", roleId='" + roleId + '\'' +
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
