package com.caltero.sdk;

/**
 * Payment outcome reported through BZSDK.onPayResult. "00" marks a success, "01" a failure.
 */
public class PayResult {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
