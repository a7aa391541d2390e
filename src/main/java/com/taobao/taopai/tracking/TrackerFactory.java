/*
 * Creates a Tracker, falling back to a NullTracker whenever building a DefaultTracker throws.
 */
package com.taobao.taopai.tracking;

import com.taobao.drabelor.tracking.DefaultTracker;
import com.taobao.drabelor.tracking.NullTracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackerFactory {

    static {
        ReportUtil.addClassCallTime(-223784252);
    }

    public static Tracker newTracker() {
        Tracker tracker;
        try {
            tracker = new DefaultTracker();
        } catch (Throwable e) {
            tracker = new NullTracker();
        }
        return tracker;
    }
}
