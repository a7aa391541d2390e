// Stand-in for the Taobao APM monitor SDK's logger (com.taobao.monitor.impl.logger), which is not
// served: the SDK's debug-log switch.
package com.taobao.monitor.impl.logger;

public class Logger {

    private static volatile boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }
}
