/*
 * Logger that passes error and warning calls to android.util.Log and drops debug, info and verbose
 * calls without output.
 */
package com.taobao.tixel.logging;

public class LogcatLogger extends Logger {
    private LogcatLogger() {
    }

    /**
     * A new instance is made on each call; any Throwable during construction yields null so
     * Log.getLogger can fall back.
     */
    public static Logger getInstance() {
        try {
            return new LogcatLogger();
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Produces no output for this level.
     */
    public void d(String TAG, String message, Throwable throwable) {

    }

    public void e(String TAG, String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
    }

    public void i(String TAG, String message, Throwable throwable) {

    }

    public void v(String TAG, String message, Throwable throwable) {

    }

    public void w(String TAG, String message, Throwable throwable) {
        android.util.Log.w(TAG, message, throwable);
    }
}
