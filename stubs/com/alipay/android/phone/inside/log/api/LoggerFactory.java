// Stand-in for the Alipay inside SDK's log entry (the SDK's analytics logger is not served): its
// loggers write to the device log only; nothing is uploaded.
package com.alipay.android.phone.inside.log.api;

import com.alipay.android.phone.inside.log.api.ex.ExceptionLogger;

public class LoggerFactory {
    private static final ExceptionLogger EXCEPTION_LOGGER = new ExceptionLogger();

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION_LOGGER;
    }
}
