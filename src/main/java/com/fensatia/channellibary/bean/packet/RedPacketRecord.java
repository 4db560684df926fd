/*
 * A plain bean with one getter and setter per field and no checks. recordType and recordStatus
 * hold the coded strings described on them, and nothing here ties one to the other.
 */
package com.fensatia.channellibary.bean.packet;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One line of the claim / withdrawal history.
 */
public class RedPacketRecord {

    /**
     * Exact decimal; compare with compareTo, since equals also weighs scale.
     */
    private BigDecimal amount;
    /**
     * "1" for a claimed packet, "2" for a withdrawal.
     */
    private String recordType;
    /**
     * "02" for a claim, "01" for a withdrawal just asked for.
     */
    private String recordStatus;
    private String recordNo;
    private Date createTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it changes this record's time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
