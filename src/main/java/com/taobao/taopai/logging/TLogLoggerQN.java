/*
 * Each of the five level methods builds its tag from the shared prefix and passes the message
 * through mergeMessage from the parent logger before calling the matching TLog method.
 */
package com.taobao.taopai.logging;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

/**
 * Forwards every level to TLog with the tag prefixed, e.g. "Camera" becomes "drabelor/Camera". Any
 * throwable is folded into the message text.
 */
public class TLogLoggerQN extends TLogLogger {

    /**
     * Package-private, so other code in this package can read it; changing it changes the tag of
     * every entry the five methods write.
     */
    static final String MODULE_PREFIX = "drabelor/";

    static {
        ReportUtil.addClassCallTime(921334643);
    }

    @Override
    public void v(String tag, String message, Throwable t) {
        TLog.logv(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void d(String tag, String message, Throwable t) {
        TLog.logd(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void i(String tag, String message, Throwable t) {
        TLog.logi(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void w(String tag, String message, Throwable t) {
        TLog.logw(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        TLog.loge(MODULE_PREFIX + tag, mergeMessage(message, t));
    }

}
