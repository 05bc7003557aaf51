// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the served alipaysdk-android build
// talks to Alipay's servers and opens its cashier, which cannot run here). pay() answers unpaid,
// as Alipay does when the user leaves the cashier: resultStatus 6001. Only a test's own call,
// payNextForTest(), makes the next pay() answer paid (9000, with the order's fields).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean payNext;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next pay() answers paid. */
    public static synchronized void payNextForTest() {
        payNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    /** Pays the signed order string; returns Alipay's result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo != null && takePaid()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
