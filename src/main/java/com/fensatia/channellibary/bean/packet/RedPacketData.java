/*
 * Groups one red-packet response: a RedPacket, a RedPacketRole and three lists of RedPacketDetail,
 * each stored and returned as given with no copying or checks.
 */
package com.fensatia.channellibary.bean.packet;

import java.util.List;

public class RedPacketData {

    private RedPacket redPacketVO;
    private RedPacketRole redPacketRoleVO;
    /**
     * The three lists share the RedPacketDetail type and differ only by field name; each stays
     * null until its setter is called.
     */
    private List<RedPacketDetail> lavelDetailList;
    private List<RedPacketDetail> amountDetailList;
    private List<RedPacketDetail> friendDetailList;

    public List<RedPacketDetail> getLavelDetailList() {
        // Returns the stored list itself, so changes made through it show up in this object.
        return lavelDetailList;
    }

    public void setLavelDetailList(List<RedPacketDetail> lavelDetailList) {
        this.lavelDetailList = lavelDetailList;
    }

    public List<RedPacketDetail> getAmountDetailList() {
        return amountDetailList;
    }

    public void setAmountDetailList(List<RedPacketDetail> amountDetailList) {
        this.amountDetailList = amountDetailList;
    }

    public RedPacket getRedPacketVO() {
        return redPacketVO;
    }

    public void setRedPacketVO(RedPacket redPacketVO) {
        this.redPacketVO = redPacketVO;
    }

    public RedPacketRole getRedPacketRoleVO() {
        return redPacketRoleVO;
    }

    public void setRedPacketRoleVO(RedPacketRole redPacketRoleVO) {
        this.redPacketRoleVO = redPacketRoleVO;
    }

    public List<RedPacketDetail> getFriendDetailList() {
        return friendDetailList;
    }

    public void setFriendDetailList(List<RedPacketDetail> friendDetailList) {
        this.friendDetailList = friendDetailList;
    }
}
