// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: its
// debug-log switch.
package com.taobao.monitor.olympic.logger;

public class Logger {

    private static volatile boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }
}
