// Stand-in for the Alipay inside SDK's log entry (the SDK's analytics logger is not served): its
// loggers write to the device log only; nothing is uploaded.
package com.alipay.android.phone.inside.log.api;

import com.alipay.android.phone.inside.log.api.ex.ExceptionLogger;

public class LoggerFactory {
    private static final ExceptionLogger EXCEPTION_LOGGER = new ExceptionLogger();
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    private static final BehaviorLogger BEHAVIOR_LOGGER = new BehaviorLogger();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION_LOGGER;
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static TraceLogger getLogger() {
        return TRACE_LOGGER;
    }

    public static BehaviorLogger getBehaviorLogger() {
        return BEHAVIOR_LOGGER;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }
}
