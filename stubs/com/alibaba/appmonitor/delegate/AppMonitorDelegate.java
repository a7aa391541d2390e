// Stand-in for the delegate of Alibaba's AppMonitor performance-statistics SDK
// (com.alibaba.appmonitor.delegate): only its debug switch, which the app turns on in debug builds.
package com.alibaba.appmonitor.delegate;

public final class AppMonitorDelegate {
    /** When true the SDK would log each statistic it commits; the stand-in commits nothing. */
    public static volatile boolean IS_DEBUG = false;

    private AppMonitorDelegate() {
    }
}
