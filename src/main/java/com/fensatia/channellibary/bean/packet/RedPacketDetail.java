/*
 * Describes one red-packet entry: ids, reward and packet type strings, a status, and amount,
 * probability and rule amount held as BigDecimal alongside a rule level, all plain fields with
 * getters and setters.
 */
package com.fensatia.channellibary.bean.packet;

import java.math.BigDecimal;

public class RedPacketDetail {

    /**
     * id and packetRuleId are boxed Long, so they can hold null; status and ruleLeavel are int and
     * default to 0.
     */
    private Long id;
    private Long packetRuleId;
    private String rewardType;
    private String packetType;

    private int status;
    /**
     * BigDecimal keeps decimal amounts exact, avoiding the rounding of float or double; these
     * three stay null until set.
     */
    private BigDecimal amount;
    private BigDecimal probability;
    private BigDecimal ruleAmount;
    private int ruleLeavel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPacketRuleId() {
        return packetRuleId;
    }

    public void setPacketRuleId(Long packetRuleId) {
        this.packetRuleId = packetRuleId;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getProbability() {
        return probability;
    }

    public void setProbability(BigDecimal probability) {
        this.probability = probability;
    }

    public BigDecimal getRuleAmount() {
        return ruleAmount;
    }

    public void setRuleAmount(BigDecimal ruleAmount) {
        this.ruleAmount = ruleAmount;
    }

    public int getRuleLeavel() {
        return ruleLeavel;
    }

    public void setRuleLeavel(int ruleLeavel) {
        this.ruleLeavel = ruleLeavel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
