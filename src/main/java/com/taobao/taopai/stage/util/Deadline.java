/*
 * Holds an absolute point on the uptime clock, set as an offset from now, and reports how many
 * milliseconds remain until it.
 */
package com.taobao.taopai.stage.util;

import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Deadline {
    private long deadline;

    static {
        ReportUtil.addClassCallTime(-1926985938);
    }

    public void setRelative(long delayMillis) {
        this.deadline = SystemClock.uptimeMillis() + delayMillis;
    }

    public long getDelay() {
        // Negative once the deadline has passed; before any setRelative call the field is 0, so
        // this returns minus the current uptime.
        return deadline - SystemClock.uptimeMillis();
    }
}
