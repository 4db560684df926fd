package com.fensatia.channellibary.bean.packet;

import java.math.BigDecimal;

/**
 * The role's red-packet state (redPacketRoleVO): its balance and what it has recharged.
 */
public class RedPacketRole {

    /**
     * Balance; grows with each claimed packet and drops with each withdrawal.
     */
    private BigDecimal amount;
    /**
     * Recharged total, compared with a recharge packet's ruleAmount.
     */
    private BigDecimal rechargeAmount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
