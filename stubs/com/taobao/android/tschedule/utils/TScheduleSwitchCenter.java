// Stand-in for the TSchedule SDK's remote switches (com.taobao.android.tschedule.utils): there is no config
// server, so every switch keeps the default its caller gives.
package com.taobao.android.tschedule.utils;

public class TScheduleSwitchCenter {

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return defaultValue;
    }
}
