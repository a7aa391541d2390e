// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: its
// switches, set from the app's values (kept as given).
package com.taobao.monitor.olympic.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Switcher {

    private static final Map<String, Object> SWITCHES = new ConcurrentHashMap<>();

    public static void update(Map<String, Object> values) {
        if (values != null) {
            SWITCHES.putAll(values);
        }
    }
}
