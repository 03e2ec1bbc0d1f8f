/*
 * Stand-in for com.alipay.sdk.app.PayTask of the AliPay SDK (a billing service; no Maven registry
 * serves its SDK). It never opens AliPay and always answers unpaid: payV2 returns the SDK's
 * "payment failed" status (resultStatus 4000) with a memo saying that AliPay is not available.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * In the SDK: pays orderInfo in the AliPay app and blocks until it answers, with the keys
     * resultStatus, result and memo. Here: unpaid at once.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "AliPay is not available in this build");
        return result;
    }
}
