// Stand-in for the foreground/background monitor of the NetEase mobile APM agent (com.netease.mam):
// counts the started activities; nothing is reported (the APM server is not here).
package com.netease.mam.agent.android.background;

import android.app.Activity;

public final class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private int started;

    private ApplicationStateMonitor() {
    }

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted(String className, String methodName, Object trace, Activity activity) {
        started++;
    }

    public synchronized void activityStopped(String className, String methodName, Object trace, Activity activity) {
        started = Math.max(0, started - 1);
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }
}
