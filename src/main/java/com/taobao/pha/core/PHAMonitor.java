/*
 * Holds three monitor handlers and implements IPHAMonitor by returning them as stored; instances
 * are filled through the nested Builder, and PHAGlobal builds one as its fallback monitor. A
 * handler that is never set stays null.
 */
package com.taobao.pha.core;

public class PHAMonitor implements IPHAMonitor {

    private IPHAMonitorHandler mPrefetchDataMonitor;

    private IPHAMonitorHandler mResCacheMonitor;

    private IPHAMonitorHandler mTabContainerMonitor;

    @Override
    public IPHAMonitorHandler getPrefetchDataMonitor() {
        return mPrefetchDataMonitor;
    }

    @Override
    public IPHAMonitorHandler getResCacheMonitor() {
        return mResCacheMonitor;
    }

    @Override
    public IPHAMonitorHandler getTabContainerMonitor() {
        return mTabContainerMonitor;
    }

    public static class Builder {
        private PHAMonitor mMonitor;

        public Builder() {
            // The monitor is created here and each setter writes straight into it, so build
            // returns the same object every time and later setter calls still change a monitor
            // already handed out.
            mMonitor = new PHAMonitor();
        }

        public PHAMonitor build() {
            return mMonitor;
        }

        public Builder setPrefetchDataMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mPrefetchDataMonitor = monitor;
            return this;
        }

        public Builder setResCacheMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mResCacheMonitor = monitor;
            return this;
        }

        public Builder setTabContainerMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mTabContainerMonitor = monitor;
            return this;
        }
    }
}
