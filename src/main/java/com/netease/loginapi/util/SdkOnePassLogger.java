/*
 * Second logger with its own file names and the oneClickLoginLog upload type, kept as one static
 * instance created by initAndStart. It overrides log so that a String message is wrapped in a map
 * together with the app id and the network status. SdkBaseLogger then copies each map entry into
 * the JSON record as its own field, rather than storing a single msg field.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 把sdk日志记录到文件，采用异步based 队列，操作日志的过程即写入内存的过程，不影响主流程。
 *
 */
public class SdkOnePassLogger extends SdkBaseLogger {

    public static class OnePassLoggerAdapter implements LoggerAdapter {

        private static final String LOG_FILE = "_urs_onepass.log";
        private static final String UPLOAD_FAIL_FILE = "_failupload_onepass_log.txt";

        static {
            ReportUtil.addClassCallTime(-1745411061);
            ReportUtil.addClassCallTime(269338778);
        }

        @Override
        public Class getLoggerClass() {
            return SdkOnePassLogger.class;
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
            return "oneClickLoginLog";
        }
    }

    private static SdkOnePassLogger sLogger;

    static {
        ReportUtil.addClassCallTime(1513265870);
    }

    public SdkOnePassLogger(Context aContext) {
        super(aContext, new OnePassLoggerAdapter());
    }

    public static SdkOnePassLogger INSTANCE() {
        return sLogger;
    }

    /**
     * Builds the instance only when none exists, then calls start, which does nothing if the
     * logger is already running.
     */
    public static void initAndStart(Context context) {
        if (sLogger == null) {
            sLogger = new SdkOnePassLogger(context);
        }
        sLogger.start();
    }

    /**
     * Always logs at level 2, so a record is kept only while the configured level is at least 2.
     */
    public static void e(String tag, int code, Object message) {
        if (sLogger == null) {
            Log.e(SdkOnePassLogger.class.getSimpleName(), "SdkOnePassLogger not init." + Thread.currentThread().getId());
        } else {
            if (SdkOnePassLogger.INSTANCE() != null) {
                SdkOnePassLogger.INSTANCE().log(2, tag, code, message);
            }
        }
    }

    @Override
    public void log(int level, String tag, int code, Object message) {
        // Only String messages are wrapped; a Map or any other object reaches the base class
        // unchanged, and there only a Map is spread into fields.
        if(message instanceof String) {
            Map<String, Object> map = new HashMap<String, Object>() {
                {
                    put("appId", NEConfig.getId());
                    put("msg", message);
                    put("netStatus", NetworkUtils.getNetStatus(URSdk.getContext().getApplicationContext()));
                }
            };
            super.log(level, tag, code, map);
        } else {
            super.log(level, tag, code, message);
        }
    }

}
