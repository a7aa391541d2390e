// Stand-in for the crash reporting of the Qiyu (NetEase) customer-service SDK (com.qiyukf.unicorn.analytics):
// nothing is uploaded; the crash is written to the log.
package com.qiyukf.unicorn.analytics;

import android.util.Log;

public final class Analytics {

    private Analytics() {
    }

    public static void crash(Throwable e) {
        Log.e("Analytics", "crash", e);
    }
}
