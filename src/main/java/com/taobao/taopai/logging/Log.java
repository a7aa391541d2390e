/*
 * Static front for logging that forwards each level to the Logger installed through setLogger.
 * With no logger installed, e and w calls go to android.util.Log, while d, i and v calls are
 * dropped. The f-prefixed variants build the message with String.format and then take the same
 * path as the plain forms, and the two-argument forms pass a null throwable.
 */
package com.taobao.taopai.logging;

public class Log {
    /**
     * Shared by every static call; null means no logger has been installed or setLogger(null)
     * removed it.
     */
    private static Logger sLogger;

    public static void d(String tag, String msg) {
        // Reading the field once into a local keeps the null check and the call on the same
        // logger, even if setLogger runs on another thread in between.
        Logger logger = sLogger;
        if (null != logger) {
            logger.d(tag, msg, null);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }


    /**
     * The format runs before any logger check, so a bad format string throws
     * IllegalFormatException even when nothing would be written; the other f-methods behave the
     * same way.
     */
    public static void fe(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    public static void fw(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.d(tag, msg, t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.e(tag, msg, t);
        } else {
            // Errors still reach the platform log when no logger is installed; w has the same
            // fallback.
            android.util.Log.e(tag, msg, t);
        }
    }

    public static void fe(String tag, Throwable t, String format, Object... args) {
        e(tag, String.format(format, args), t);
    }

    public static void fw(String tag, Throwable t, String format, Object... args) {
        w(tag, String.format(format, args), t);
    }

    public static void i(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.i(tag, msg, t);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.v(tag, msg, t);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        Logger logger = sLogger;
        if (null != logger) {
            logger.w(tag, msg, t);
        } else {
            android.util.Log.w(tag, msg, t);
        }
    }


    public static void fd(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void fi(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void fv(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }

    /**
     * Takes effect for every later call from any thread that sees the new value; passing null
     * restores the fallback where only e and w are written.
     */
    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

}
