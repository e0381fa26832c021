// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay app or payment
// service here, so every payment answers unpaid: resultStatus 6001, the order cancelled. Only a
// test's own call to setResultStatusForTest may make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status for a payment the user did not complete. */
    public static final String STATUS_CANCELLED = "6001";

    private static volatile String sResultStatus = STATUS_CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus every later payV2 answers (null goes back to unpaid). */
    public static void setResultStatusForTest(String resultStatus) {
        sResultStatus = resultStatus == null ? STATUS_CANCELLED : resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "payment cancelled" : "");
        return result;
    }
}
