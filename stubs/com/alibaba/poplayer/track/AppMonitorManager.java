// Stand-in for the PopLayer SDK's performance-monitor hub (com.alibaba.poplayer.track.AppMonitorManager).
// Keeps the app's adapter; nothing is reported.
package com.alibaba.poplayer.track;

public class AppMonitorManager {

    private static final AppMonitorManager INSTANCE = new AppMonitorManager();

    private Object appMonitorAdapter;

    public static AppMonitorManager instance() {
        return INSTANCE;
    }

    public void registerAppMonitorAdapter(Object adapter) {
        this.appMonitorAdapter = adapter;
    }

    public Object getAppMonitorAdapter() {
        return appMonitorAdapter;
    }
}
