/*
 * Routes every log call from the core's logging interface into the app's KLog, with "PHA" as the
 * module for each call. The debug flag from KLog decides whether logging is on.
 */
package pha.bridge;

import app.log.KLog;

import com.taobao.pha.core.ILogHandler;

public class LogHandlerAdapter implements ILogHandler {

    /**
     * The overloads that take only a message use the fixed tag "KLLogHandler". The tagged
     * overloads further down pass the caller's tag through unchanged.
     */
    @Override
    public void logd(String msg) {
        KLog.debug("PHA", "KLLogHandler", msg);
    }

    @Override
    public void loge(String msg) {
        KLog.error("PHA", "KLLogHandler", msg);
    }

    @Override
    public void logi(String msg) {
        KLog.info("PHA", "KLLogHandler", msg);
    }

    @Override
    public void logw(String msg) {
        KLog.warn("PHA", "KLLogHandler", msg);
    }

    @Override
    public void logd(String tag, String msg) {
        KLog.debug("PHA", tag, msg);
    }

    @Override
    public void loge(String tag, String msg) {
        KLog.error("PHA", tag, msg);
    }

    @Override
    public void logi(String tag, String msg) {
        KLog.info("PHA", tag, msg);
    }

    @Override
    public void logw(String tag, String msg) {
        KLog.warn("PHA", tag, msg);
    }

    /**
     * Reports whether logging is enabled by using KLog's debuggable state.
     */
    @Override
    public boolean loggable() {
        return KLog.isDebuggable();
    }
}
