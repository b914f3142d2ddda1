// Stand-in for the Alipay SDK's PayTask (billing): every payment answers unpaid, resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
