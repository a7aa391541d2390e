/*
 * Logger that forwards each level to the matching TLog call under the fixed module name "Tixel".
 * Any throwable is folded into the message text by mergeMessage. The constructor itself writes an
 * info line through TLog, so if that call throws (it declares UnsatisfiedLinkError), getInstance
 * returns null and Log falls back to another logger.
 */
package com.taobao.tixel.logging;

import com.taobao.tao.log.TLog;

class TLogLogger extends Logger {
    private TLogLogger() throws UnsatisfiedLinkError {
        TLog.logi("Tixel", "Logging", "Tixel Logger initialisation");
    }

    /**
     * A null throwable returns the message unchanged. For message "fail" and new
     * IOException("disk") the result is "\tfail\tjava.io.IOException  disk\n", followed by one
     * "\tat  frame\n" line per stack element. A null exception message is appended as "null", and
     * causes are not included.
     */
    public static String mergeMessage(String message, Throwable throwable) {
        if (throwable == null)
            return message;

        StringBuilder sb = new StringBuilder();
        String exceptionMessage = throwable.getMessage();
        String throwableName = throwable.getClass().getName();

        sb.append("\t");
        sb.append(message + "\t");
        sb.append(throwableName);
        sb.append("  ");
        sb.append(exceptionMessage);
        sb.append("\n");

        StackTraceElement[] elements = throwable.getStackTrace();

        for (StackTraceElement stackTraceElement : elements) {
            sb.append("\tat  ");
            sb.append(stackTraceElement);
            sb.append("\n");
        }

        return sb.toString();
    }

    public void d(String TAG, String message, Throwable throwable) {
        TLog.logd("Tixel", TAG, mergeMessage(message, throwable));
    }

    public void e(String TAG, String message, Throwable throwable) {
        TLog.loge("Tixel", TAG, mergeMessage(message, throwable));
    }

    public void i(String TAG, String message, Throwable throwable) {
        TLog.logi("Tixel", TAG, mergeMessage(message, throwable));
    }

    public void v(String TAG, String message, Throwable throwable) {
        TLog.logv("Tixel", TAG, mergeMessage(message, throwable));
    }

    public void w(String TAG, String message, Throwable throwable) {
        TLog.logw("Tixel", TAG, mergeMessage(message, throwable));
    }

    /**
     * Builds a new instance on each call; any Throwable from construction, including a link error
     * from TLog, becomes null.
     */
    public static Logger getInstance() {
        try {
            return new TLogLogger();
        } catch (Throwable throwable) {
            return null;
        }
    }
}
