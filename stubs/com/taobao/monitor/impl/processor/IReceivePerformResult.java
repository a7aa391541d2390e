// Stand-in for the receiver interface of the Taobao APM monitor SDK (com.taobao.monitor) for pages
// whose performance results are counted. The monitor itself is not here, so nothing calls it.
package com.taobao.monitor.impl.processor;

public interface IReceivePerformResult {
    /** The page's first-frame and fully-usable times (uptime clock), reported once per page. */
    void onReceiveData(long startTime, long endTime);
}
