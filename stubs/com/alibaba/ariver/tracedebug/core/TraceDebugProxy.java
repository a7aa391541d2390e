// Stand-in for the Ariver trace-debug kit's proxy type (com.alibaba.ariver.tracedebug.core), which the
// tree's implementations and the trace monitor use but do not hold: whether an app may be traced and
// whether the default native performance collector stays off.
package com.alibaba.ariver.tracedebug.core;

public interface TraceDebugProxy {

    boolean supportTraceDebug(String appId);

    boolean disableDefaultNativePerfCollector(String appId);
}
