// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx): its monitor entry.
// A plain stand-in: it keeps the monitor level and reports nothing.
package com.taobao.android.dinamicx.monitor;

import com.taobao.android.dinamicx.DXError;

public class DXAppMonitor {
    private static volatile int monitorLevel;

    public static void setMonitorLevel(int level) {
        monitorLevel = level;
    }

    public static int getMonitorLevel() {
        return monitorLevel;
    }

    public static void trackerError(DXError error, boolean sample) {
    }
}
