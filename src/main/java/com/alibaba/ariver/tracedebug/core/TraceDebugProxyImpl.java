/*
 * Default TraceDebugProxy that allows trace debugging for every app id and never disables the
 * native performance collector, so TraceDebugMonitor stays enabled.
 */
package com.alibaba.ariver.tracedebug.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugProxyImpl implements TraceDebugProxy {

    static {
        ReportUtil.addClassCallTime(1802328974);
        ReportUtil.addClassCallTime(-1525851058);
    }

    @Override
    public boolean supportTraceDebug(String appId) {
        return true;
    }

    @Override
    public boolean disableDefaultNativePerfCollector(String appId) {
        return false;
    }
}
