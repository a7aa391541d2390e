// Stand-in for the trace-debug engine interface of the Ariver mini-app engine
// (com.alibaba.ariver.tracedebug.core), which the engine serves through RVProxy when a mini app is
// opened for trace debugging; no engine registers one in this build. Only the members called here.
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface TraceDebugEngine extends Proxiable {

    /** Whether trace debugging was set up for the running app. */
    boolean isActive();

    /** Starts tracing the page, with the app framework's base time. */
    void initialTraceDebug(Page page, long appxBaseTime);

    /** Where the traces go; null while inactive. */
    TraceDataReporter getReporter();
}
