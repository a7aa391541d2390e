package com.netease.epay.sdk.ui;

import android.content.Context;

import com.netease.epay.sdk.datac.DATrackUtil;

import java.util.Map;

/** The pay flow's statistics points, by number, as data collection events. */
public final class PayStatistics {

    private PayStatistics() {
    }

    public static void record(Context context, int point) {
        DATrackUtil.trackEvent(String.valueOf(point), "payStatistics", "addCardPay", (Map<String, String>) null);
    }
}
