/*
 * Static logging facade that forwards every call to one shared Logger. The logger is picked when
 * the class loads: the TLog-backed logger if it can be built, else the Logcat one, else a
 * StreamLogger on System.err. Two-argument methods pass a null throwable. The f-prefixed methods
 * build the message with String.format before forwarding. setLogger swaps the shared logger, and
 * calls made after that go to the new one.
 */
package com.taobao.tixel.logging;

import java.util.Objects;

public class Log {
    /**
     * Resolved once during class initialisation by getLogger; after that it changes only through
     * setLogger.
     */
    private static Logger sLogger = getLogger();

    public static void d(String TAG, String message) {
        d(TAG, message, null);
    }

    public static void e(String TAG, String message) {
        e(TAG, message, null);
    }

    public static void i(String TAG, String message) {
        i(TAG, message, null);
    }

    /**
     * setLogger
     *
     * @param logger Logger
     */
    public static void setLogger(Logger logger) {
        // A null logger throws NullPointerException here, so sLogger is never set to null by this
        // method.
        sLogger = Objects.requireNonNull(logger);
    }

    public static void v(String TAG, String message) {
        v(TAG, message, null);
    }

    public static void w(String TAG, String message) {
        w(TAG, message, null);
    }

    public static void d(String TAG, String message, Throwable throwable) {
        sLogger.d(TAG, message, throwable);
    }

    public static void e(String TAG, String message, Throwable throwable) {
        sLogger.e(TAG, message, throwable);
    }

    /**
     * The message is formatted first and the throwable is attached afterwards; for example fe(tag,
     * ex, "id=%d", 5) logs "id=5" together with ex.
     */
    public static void fe(String TAG, Throwable throwable, String format, Object... args) {
        e(TAG, String.format(format, args), throwable);
    }

    /**
     * getLogger
     *
     * @return Logger
     */
    private static Logger getLogger() {
        // Each getInstance returns null when its constructor throws, which is what moves the
        // choice on to the next fallback.
        Logger logger = TLogLogger.getInstance();
        if (null == logger) {
            logger = LogcatLogger.getInstance();
        }

        if (null == logger) {
            // Reached only when both factories returned null.
            return new StreamLogger(System.err);
        }

        return logger;
    }

    public static void i(String TAG, String message, Throwable throwable) {
        sLogger.i(TAG, message, throwable);
    }

    public static void v(String TAG, String message, Throwable throwable) {
        sLogger.v(TAG, message, throwable);
    }

    public static void w(String TAG, String message, Throwable throwable) {
        sLogger.w(TAG, message, throwable);
    }

    /**
     * A format string that does not match its arguments throws from String.format at the call
     * site, before the logger is reached.
     */
    public static void fd(String TAG, String format, Object... args) {
        d(TAG, String.format(format, args));
    }

    public static void fe(String TAG, String format, Object... args) {
        e(TAG, String.format(format, args));
    }

    public static void fi(String TAG, String format, Object... args) {
        i(TAG, String.format(format, args));
    }

    public static void fv(String TAG, String format, Object... args) {
        v(TAG, String.format(format, args));
    }

    public static void fw(String TAG, String format, Object... args) {
        w(TAG, String.format(format, args));
    }

    public static void fw(String TAG, Throwable throwable, String format, Object... args) {
        w(TAG, String.format(format, args), throwable);
    }
}
