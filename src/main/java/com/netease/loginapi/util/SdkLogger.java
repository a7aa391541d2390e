/*
 * Concrete logger for general SDK records, bound through its adapter to fixed file names and the
 * sdkLog upload type, with one static instance. initAndStart must run first; until then the static
 * e methods only print an Android error line and record nothing. Every e overload settles its tag
 * and ends in log at level 2 on the shared instance.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.expose.URSException;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 把sdk日志记录到文件，采用异步based 队列，操作日志的过程即写入内存的过程，不影响主流程。
 *
 */
public class SdkLogger extends SdkBaseLogger {

    /**
     * Supplies SdkBaseLogger with the pending and failed-upload file names in app storage and the
     * type sent with each upload.
     */
    public static class SdkLoggerAdapter implements LoggerAdapter {

        private static final String LOG_FILE = "_urs_js.log";
        private static final String UPLOAD_FAIL_FILE = "_fu_log_file.txt";

        static {
            ReportUtil.addClassCallTime(-1543974106);
            ReportUtil.addClassCallTime(269338778);
        }

        @Override
        public Class getLoggerClass() {
            return SdkLogger.class;
        }

        @Override
        public String getLogFileName() {
            return LOG_FILE;
        }

        @Override
        public String getFailLogFileName() {
            return UPLOAD_FAIL_FILE;
        }

        @Override
        public String getLogType() {
            return "sdkLog";
        }
    }

    private static SdkLogger sLogger;

    static {
        ReportUtil.addClassCallTime(360404137);
    }

    public SdkLogger(Context aContext) {
        super(aContext, new SdkLoggerAdapter());
    }

    public static SdkLogger INSTANCE() {
        return sLogger;
    }

    /**
     * Creates the instance on the first call only; later calls reuse it, and start does nothing
     * while it is already running.
     */
    public static void initAndStart(Context context) {
        if (sLogger == null) {
            sLogger = new SdkLogger(context);
        }
        sLogger.start();
    }

    public static void e(Class aClass, int code, Object message) {
        // A null class gives the tag NO_TAG.
        String tag = aClass == null ? "NO_TAG" : aClass.getSimpleName();
        SdkLogger.e(tag, code, message);
    }

    public static void e(String tag, int code, Object message) {
        if (sLogger == null) {
            Log.e(SdkLogger.class.getSimpleName(), "SdkLogger not init." + Thread.currentThread().getId());
        } else {
            if (SdkLogger.INSTANCE() != null) {
                SdkLogger.INSTANCE().log(2, tag, code, message);
            }
        }
    }

    public static void e(Class aClass, int code, Exception e) {
        String tag = aClass == null ? "NO_TAG" : aClass.getSimpleName();
        // The exception is reduced to a short stack trace string before it is logged.
        e(tag, code, Trace.simpleStackTrace(e));
    }

    public static void e(Class aClass, URSException e) {
        String tag = aClass == null ? "NO_TAG" : aClass.getSimpleName();
        e(tag, e);
    }

    public static void e(String tag, URSException e) {
        if (tag == null) {
            tag = "NO_TAG";
        }
        e(tag, e.getCode(), e.getMessage());
    }
}
