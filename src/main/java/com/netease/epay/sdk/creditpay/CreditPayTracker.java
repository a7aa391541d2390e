package com.netease.epay.sdk.creditpay;

import com.netease.epay.sdk.datac.DATrackUtil;

import java.util.Map;

/** The credit-pay pages' tracking points, by number, as the SDK's data collection events. */
public class CreditPayTracker {

    public static void track(int point) {
        DATrackUtil.trackEvent(String.valueOf(point), "creditPay", "creditPay", (Map<String, String>) null);
    }
}
