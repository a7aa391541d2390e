/*
 * Hooks the process-wide uncaught exception handler so that crashes whose stack trace mentions
 * com.qiyukf are logged and reported, then passes each exception on to the handler that was the
 * default before install ran.
 */
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.util.Log;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.unicorn.analytics.Analytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QiyuCrashHandler {

    static {
        ReportUtil.addClassCallTime(-440324965);
    }

    public static void install(final Context context) {
        // Captured before the replacement so the chained call below reaches it; calling install
        // twice chains this handler onto an earlier copy of itself.
        final Thread.UncaughtExceptionHandler def = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable e) {
                // Any failure while logging or reporting is swallowed so that the crash still
                // reaches the previous handler.
                try {
                    String exceptionInfo = Log.getStackTraceString(e);
                    if (exceptionInfo.contains("com.qiyukf")) {
                        StringBuilder log = new StringBuilder();
                        log.append("************* crash *************\n");
                        log.append("** Thread: ").append(context.getPackageName()).append("/").append(thread.getName()).append(" **");
                        NimLog.e("APP", log.toString(), e);
                        Analytics.crash(e);
                    }
                } catch (Throwable ignored) {
                }
                def.uncaughtException(thread, e);
            }
        });
    }
}
