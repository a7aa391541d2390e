// Stand-in for the Alipay payment SDK (com.alipay.sdk). There is no Alipay app or payment server:
// every payment answers unpaid (resultStatus 6001, cancelled by the user) unless a test sets
// another answer for itself with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays one order string through Alipay. */
public class PayTask {

    /** The status Alipay gives an order the user left unpaid. */
    public static final String STATUS_CANCELLED = "6001";
    /** The status of a paid order (only ever given by a test's own setTestResult). */
    public static final String STATUS_PAID = "9000";

    private static volatile Map<String, String> testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: the answer every following pay gives, or null for the default (unpaid). Only a
     * test calls this.
     */
    public static void setTestResult(Map<String, String> result) {
        testResult = result == null ? null : new HashMap<>(result);
    }

    /** Pays; the answer has resultStatus, result and memo, as Alipay's does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> preset = testResult;
        if (preset != null) {
            return new HashMap<>(preset);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "payment not available");
        return result;
    }

    /** Pays; the answer in Alipay's text form "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> r = payV2(orderInfo, showLoading);
        return "resultStatus={" + value(r, "resultStatus") + "};memo={" + value(r, "memo") + "};result={"
                + value(r, "result") + "}";
    }

    public String getVersion() {
        return "0.0.0-standin";
    }

    private static String value(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }
}
