// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; events are written to the log, nothing is sent.
package com.netease.epay.sdk.base.datacoll;

import com.netease.epay.sdk.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Collects the SDK's data points; flush() writes the collected ones to the log. */
public final class DataCollect {

    private static final List<Map<String, String>> pending = new ArrayList<>();

    private DataCollect() {
    }

    public static synchronized void append(Map<String, String> point) {
        if (point != null) {
            pending.add(point);
        }
    }

    public static synchronized void flush() {
        for (Map<String, String> point : pending) {
            LogUtil.d("data point " + point);
        }
        pending.clear();
    }
}
