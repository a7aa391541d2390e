package com.quanoto.modules.track;

import android.content.Context;

import java.util.Map;

/**
 * Hands tracking actions and monitor records to TrackHelper.
 */
public class TrackDispatcher {

    private TrackDispatcher() {
    }

    public static void track(Context context, BaseAction action) {
        if (action == null) {
            return;
        }
        TrackHelper.trackAction(context, action);
    }

    public static void dispatch(Context context, BaseAction action) {
        track(context, action);
    }

    public static void send(Context context, BaseAction action) {
        track(context, action);
    }

    public static void sendAction(Context context, BaseAction action) {
        track(context, action);
    }

    /** A monitor record: id, next type, zone, status, content; isSuccess false marks a failure. */
    public static void dispatch(Context context, String id, String nextType, String zone, String status,
                                String content, boolean isSuccess) {
        TrackHelper.sendMonitor(context, id, nextType, zone, status, content, isSuccess);
    }

    /** A monitor record with extra properties, counted total times; isAlarm raises it as an alarm. */
    public static void trackEvent(Context context, String id, String nextType, String status, String content,
                                  Map<String, String> properties, boolean isAlarm, int total) {
        TrackHelper.sendMonitorAlarmWithTotal(context, id, nextType, status, content, properties, isAlarm, total);
    }

    public static void trackMonitor(Context context, String id, String nextId, String nextType, String zone,
                                    String status, String content, Boolean force, boolean isSuccess) {
        TrackHelper.sendMonitorAlarmBoxed(context, id, nextId, nextType, zone, status, content, force, isSuccess);
    }
}
