/*
 * Groups three monitor handlers, for tab container, data prefetch and resource cache, each fetched
 * separately.
 */
package com.taobao.pha.core;

public interface IPHAMonitor {

    /**
     * tabcontainer的监控点
     */
    IPHAMonitorHandler getTabContainerMonitor();

    /**
     * 数据预加载的监控点
     */
    IPHAMonitorHandler getPrefetchDataMonitor();

    /**
     * 资源缓存的监控点
     */
    IPHAMonitorHandler getResCacheMonitor();

}
