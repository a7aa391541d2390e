package com.quanoto.modules.alarm;

import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an alarm to the monitoring: a named alarm (its code, detail and level), or a failure of the
 * user sign-in ("userlogin") with its code.
 */
public class AlarmReporter {

    public static void report(int code, String detail, String level, String monitorName) {
        Map<String, String> ext = new HashMap<>();
        ext.put("level", level);
        TrackHelper.sendMonitorAlarmWithTotal(null, "alarm", monitorName, String.valueOf(code), detail, ext, true, 1);
    }

    public static void reportFailure(String detail, int code) {
        TrackHelper.sendMonitorAlarmWithTotal(null, "alarm", "userlogin", String.valueOf(code), detail, null, true, 1);
    }
}
