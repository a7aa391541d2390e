// Stand-in for the TSchedule SDK's A/B-test lookup (com.taobao.android.tschedule.utils): there is no
// experiment server, so a device is in no experiment and gets the caller's default value.
package com.taobao.android.tschedule.utils;

public class TScheduleUtils {

    public static String getUTABTestValue(String name, String key, String defaultValue) {
        return defaultValue;
    }
}
