/*
 * Process-wide facade that forwards log calls to a registered LogTool and events to a registered
 * UTTool. Until one is registered, each call is dropped without effect. Registering null leaves
 * the current tool in place, and a later non-null registration replaces the earlier tool.
 */
package com.taobao.ifimage.log;

import java.util.Map;

public class LogUtils {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LogUtils instance;

    private LogTool mLogTool;

    private UTTool mUTTool;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static LogUtils getInstance() {
        if (instance == null) {
            synchronized (LogUtils.class) {
                if (instance == null) {
                    instance = new LogUtils();
                }
            }
        }
        return instance;
    }

    public void commitEvent(String eventId, Map<String, String> params) {
        if (mUTTool != null) {
            mUTTool.commitEvent(eventId, params);
        }
    }

    public void logd(String tag, String log) {
        if (mLogTool != null) {
            mLogTool.logd(tag, log);
        }
    }

    public void loge(String tag, String log, Throwable e) {
        if (mLogTool != null) {
            mLogTool.loge(tag, log, e);
        }
    }

    public void logw(String tag, String log) {
        if (mLogTool != null) {
            mLogTool.logw(tag, log);
        }
    }

    public void loge(String tag, String log) {
        if (mLogTool != null) {
            mLogTool.loge(tag, log);
        }
    }

    public void logw(String tag, String log, Throwable e) {
        if (mLogTool != null) {
            mLogTool.logw(tag, log, e);
        }
    }

    public LogTool getLogger() {
        return mLogTool;
    }

    public UTTool getUT() {
        return mUTTool;
    }

    public void registerLogger(LogTool logTool) {
        if (logTool == null) {
            return;
        }
        mLogTool = logTool;
    }

    public void registerUT(UTTool utTool) {
        if (utTool == null) {
            return;
        }
        mUTTool = utTool;
    }
}
