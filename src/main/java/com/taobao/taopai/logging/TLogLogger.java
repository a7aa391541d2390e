/*
 * Logger that writes each level to the matching TLog call, folding any throwable into the message
 * text with mergeMessage. Without a throwable the message goes through unchanged; with one, a
 * tab-indented block holding the message, the exception class, its message and every stack frame
 * is logged.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLogger implements Logger {

    /**
     * For example, msg "open failed" with an IOException whose message is "denied" gives "\topen
     * failed\tjava.io.IOException  denied\n", then one "\tat  <frame>\n" line per frame; a null
     * exception message appears as the text null.
     */
    public static String mergeMessage(String msg, Throwable throwable) {
        if (null == throwable) {
            return msg;
        } else {
            StringBuilder sb = new StringBuilder();
            String throwMessage = throwable.getMessage();
            String throwClassName = throwable.getClass().getName();
            sb.append("\t").append(msg).
                append("\t").append(throwClassName).append("  ").
                append(throwMessage).append("\n");

            StackTraceElement[] traceElements = throwable.getStackTrace();
            for (StackTraceElement traceElement : traceElements) {
                sb.append("\tat  ").append(traceElement).append("\n");
            }
            return sb.toString();
        }
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        // Every level is logged under the module name "drabelor".
        TLog.logd("drabelor", tag, mergeMessage(msg, throwable));
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        TLog.loge("drabelor", tag, mergeMessage(msg, throwable));
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        TLog.logi("drabelor", tag, mergeMessage(msg, throwable));
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        TLog.logv("drabelor", tag, mergeMessage(msg, throwable));
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        TLog.logw("drabelor", tag, mergeMessage(msg, throwable));
    }
}
