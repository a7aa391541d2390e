package com.quanoto.modules.track;

import android.content.Context;

/**
 * Hands tracking actions and monitor records to TrackHelper.
 */
public class TrackReporter {

    private TrackReporter() {
    }

    public static void report(Context context, BaseAction action) {
        if (action == null) {
            return;
        }
        TrackHelper.trackAction(context, action);
    }

    public static void track(Context context, BaseAction action) {
        report(context, action);
    }

    /** A monitor record: id, next type, zone, status, content; isSuccess false marks a failure. */
    public static void trackEvent(Context context, String id, String nextType, String zone, String status,
                                  String content, boolean isSuccess) {
        TrackHelper.sendMonitor(context, id, nextType, zone, status, content, isSuccess);
    }
}
