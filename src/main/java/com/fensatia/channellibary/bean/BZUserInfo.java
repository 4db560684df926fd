/*
 * A plain mutable bean: each field is private and is reached only through a getter and setter that
 * store or return it unchanged, with no checks or copies. Strings stay null and numbers and flags
 * stay 0 or false until a setter runs, so readers must allow for a partly filled account.
 */
package com.fensatia.channellibary.bean;

/**
 * The signed-in channel account: filled at login and by the user-info request, read by the
 * dialogs and request helpers, and handed to the web pages as JSON.
 */
public class BZUserInfo {

    private String token;
    private String gameUserId;
    private String loginName;
    private String nickName;
    private String headUrl;
    private String deviceNo;
    private String gameCode;
    /**
     * "-1" when the package has red packets switched off (set from the checkApp answer).
     */
    private String packet;
    /**
     * Java's default of 0 stands until setFriendNum is called, so 0 also covers a count that was
     * never loaded.
     */
    private int friendNum;
    /**
     * The three flags start false, so an account whose info has not been loaded reads false for
     * all three.
     */
    private boolean realNameStatus;
    private boolean binPhoneStatus;
    private boolean binWXStatus;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPacket() {
        return packet;
    }

    public void setPacket(String packet) {
        this.packet = packet;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    /**
     * Boolean getters use the is prefix, so bean-based JSON names this property realNameStatus,
     * and the same holds for binPhoneStatus and binWXStatus.
     */
    public boolean isRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public boolean isBinPhoneStatus() {
        return binPhoneStatus;
    }

    public void setBinPhoneStatus(boolean binPhoneStatus) {
        this.binPhoneStatus = binPhoneStatus;
    }

    public boolean isBinWXStatus() {
        return binWXStatus;
    }

    public void setBinWXStatus(boolean binWXStatus) {
        this.binWXStatus = binWXStatus;
    }
}
