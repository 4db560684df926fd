/*
 * Stand-in for the Bytedance AppLog SDK's game event helper, which is not on Maven Central. Only
 * the members the Douyin plug-in calls; events are logged and kept in AppLog.events.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("onEventRegister method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        AppLog.record("onEventPurchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
