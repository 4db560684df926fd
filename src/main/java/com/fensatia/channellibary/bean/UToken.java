/*
 * Plain mutable holder for one user's session data, passed to BZInitListener's onLoginResult and
 * onRegist; every field has a matching getter and setter, and nothing checks what is set.
 */
package com.fensatia.channellibary.bean;

/**销售平台登录成功后的信息
 */
public class UToken {

    private String gameUserid;
    private String nickName;
    private String token;
    private String channelGameCode;
    private String pi;
    private String piStatus;
    private String userType;
    /**
     * A primitive int, so it reads 0 until set, while the string fields read null.
     */
    private int sumAmount;

    public String getGameUserid() {
        return gameUserid;
    }

    public void setGameUserid(String gameUserid) {
        this.gameUserid = gameUserid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelGameCode() {
        return channelGameCode;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    @Override
    public String toString() {
        // Only the first four fields appear in the text; pi, piStatus, userType and sumAmount are
        // left out.
        return "UToken{" +
                "gameUserid='" + gameUserid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", token='" + token + '\'' +
                ", channelGameCode='" + channelGameCode + '\'' +
                '}';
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
}
