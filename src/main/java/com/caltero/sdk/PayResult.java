package com.caltero.sdk;

/**
 * Payment outcome reported through BZSDK.onPayResult. "01" marks a failure.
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
