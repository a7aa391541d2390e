// Stand-in for the launch statistics of the Taobao APM monitor SDK (com.taobao.monitor).
package com.taobao.monitor.impl.data;

public final class GlobalStats {

    public static volatile boolean isFirstInstall;
    public static volatile boolean hasSplash;

    private GlobalStats() {
    }
}
