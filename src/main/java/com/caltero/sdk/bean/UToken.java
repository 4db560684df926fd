/*
 * Plain getters and setters over the login fields. The password login fills them from the server's
 * data object, and each stays null, 0 or false until set.
 */
package com.caltero.sdk.bean;

/**
 * The SDK's login token as handed to the game's listeners. Not the channel library's UToken.
 */
public class UToken {
    /**
     * The server's token from a successful login.
     */
    private String token;
    private String userID;
    private String sdkUserID;
    /**
     * The password login puts the user ID in both name fields as well.
     */
    private String username;
    private String sdkUsername;
    private String pi;
    /**
     * The password login sets a two-character code here: "05" by default, or one mapped from the
     * server status.
     */
    private String piStatus;
    private String userType;
    /**
     * Whole number taken with getInt from the server's sumAmount.
     */
    private int sumAmount;
    private String si;
    private boolean suc;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPiStatus() {
        return piStatus;
    }

    public void setPiStatus(String piStatus) {
        this.piStatus = piStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(int sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public boolean isSuc() {
        return suc;
    }
}
