/*
 * Stand-in for the Alipay client SDK's pay call (not the real library). There is no Alipay here,
 * so billing answers unpaid: pay returns the "user cancelled" result (resultStatus 6001). Only
 * tests may switch the answer to paid (resultStatus 9000) with setPaidForTests(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTests;

    /** For tests only: true makes every Alipay payment answer paid (resultStatus 9000). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Called by the app on a background thread; returns at once. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + (orderInfo == null ? "" : orderInfo) + "}";
        }
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
