/*
 * A static logging facade. setup fills shared static state from a LogConfig: the delegate, filter,
 * error reporter, application and debug flag. Each log call asks the filter first, then hands the
 * text to the delegate, or to the logcat fallback when no delegate exists. Error calls that carry
 * a throwable also forward it to the error reporter. Every output path catches Throwable and
 * prints it, so a logging failure does not reach the caller.
 */
package app.log;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// 级别: 1 debug, 2 info, 3 warn, 4 error
public class KLog {

    /**
     * Set by applyConfig and used by BizErrorLogReporter as the context for sending.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static boolean debuggable;

    public static LogFilter filter;

    public static LogDelegate delegate;

    public static ErrorLogReporter errorReporter;

    public static void applyConfig(LogConfig logConfig) {
        // debuggable and application are overwritten on every call. The three components below are
        // only assigned while still null, so the first setup that fills them wins.
        debuggable = logConfig.debug;
        application = logConfig.application;
        // 配置log
        if (delegate == null) {
            if (logConfig.delegate != null) {
                delegate = logConfig.delegate;
            } else {
                // Without a configured delegate, TLog output is used, with localOnly equal to the
                // debug flag.
                delegate = new TLogDelegate(debuggable);
            }
        }
        if (filter == null) {
            if (logConfig.filter != null) {
                filter = logConfig.filter;
            } else {
                // Threshold choice: debug builds get 0, otherwise a marker file in /data/local/tmp
                // gives 1 or 2, and with neither file it is 3. Since levels below the threshold
                // are dropped, 0 and 1 pass every level 1 to 4, 2 drops debug, and 3 drops debug
                // and info.
                if (logConfig.debug) {
                    filter =  new LevelLogFilter(0);
                } else {
                    if (new File("/data/local/tmp/", ".com_quanoto_log_debug").exists()) {
                        filter = new LevelLogFilter(1);
                    } else {
                        if (new File("/data/local/tmp/", ".com_quanoto_log_info").exists()) {
                            filter = new LevelLogFilter(2);
                        } else {
                            filter = new LevelLogFilter(3);
                        }
                    }
                }
            }
        }

        if (errorReporter == null) {
            if (logConfig.reporter != null) {
                errorReporter = logConfig.reporter;
            } else {
                // With no reporter configured, errors go to BizErrorReporter.
                errorReporter = new BizErrorLogReporter();
            }
        }
    }

    /**
     * Packs title, content and the optional feedbackId into a map and asks the delegate to upload
     * it; with TLogDelegate this uploads the current log file.
     */
    public static void feedback(Context context, String title, String content, String feedbackId) {
        Map<String, String> map = new HashMap<String, String>(4);
        map.put("title", title);
        map.put("content", content);
        if (feedbackId != null)
            map.put("feedbackId", feedbackId);
        uploadLog(context, map);
    }

    /**
     * Does nothing until a delegate exists; delegate failures are printed, not rethrown.
     */
    public static void uploadLog(Context context, Map<String, String> map) {
        try {
            if (delegate != null) {
                delegate.upload(context, map);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Format "id=%d" with args [5] returns "id=5"; a null format with args [a, b] returns "[a,
     * b]". A bad format rethrows in debug mode and otherwise returns a fixed error string.
     */
    public static String format(String format, Object[] args) {
        try {
            if (format != null) {
                return String.format(format, args);
            }
            return Arrays.toString(args);
        } catch (Exception e) {
            // 抛出参数异常
            if (isDebuggable()) {
                throw e;
            }
            e.printStackTrace();
            return "klog format error";
        }
    }

    /**
     * A null config throws. applyConfig runs before configure so that the delegate it picks is the
     * one that gets configured.
     */
    public static void setup(LogConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("illegal configuration");
        }
        applyConfig(config);
        if (delegate != null) {
            delegate.configure(config);
        }
    }

    public static void log(int priority, String prefix, String tag, String msg, Throwable throwable) {
        try {
            // A true result from isLoggable means the message is dropped.
            if (filter != null && filter.isLoggable(priority, prefix, tag))
                return;

            if (delegate != null) {
                delegate.print(priority, prefix, tag, msg, throwable);
            } else {
                DefaultLogDelegate.DEFAULT.print(priority, prefix, tag, msg, throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints at level 4 first, then reports. The reporter is only called with a non-null
     * throwable, and it runs even when the filter dropped the printed line.
     */
    public static void errorWithThrowable(String prefix, String tag, String msg, Throwable throwable) {
        log(4, prefix, tag, msg, throwable);
        try {
            if (errorReporter != null && throwable != null)
            {
                errorReporter.log(prefix, tag, msg, throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void errorFormattedWithThrowable(String prefix, String tag, String msg, Throwable throwable, Object... args) {
        logFormatted(4, prefix, tag, msg, throwable, args);
        try {
            if (errorReporter != null && throwable != null) {
                // The reporter gets the formatted text, so format runs a second time for the same
                // call.
                errorReporter.log(prefix, tag, format(msg, args), throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logFormatted(int priority, String prefix, String tag, String msg, Throwable throwable, Object... args) {
        try {
            if (filter != null && filter.isLoggable(priority, prefix, tag))
                return;

            if (delegate != null) {
                delegate.print(priority, prefix, tag, format(msg, args), throwable);
            } else {
                DefaultLogDelegate.DEFAULT.print(priority, prefix, tag, format(msg, args), throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only has an effect after setup, since no delegate exists before it.
     */
    public static void initDelegate(Application application) {
        if (delegate != null) {
            delegate.init(application);
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * 调试消息
     */
    public static void debug(String name, String tag, String msg) {
        log(1, name, tag, msg, null);
    }

    /**
     * 调试消息
     */
    public static void debugFormatted(String name, String tag, String format, Object... args) {
        logFormatted(1, name, tag, format, null, args);
    }

    /**
     * 错误
     */
    public static void error(String name, String tag, String msg) {
        log(4, name, tag, msg, null);
    }

    /**
     * 错误
     */
    public static void errorFormatted(String name, String tag, String format, Object... args) {
        logFormatted(4, name, tag, format, null, args);
    }

    /**
     * 信息
     */
    public static void info(String name, String tag, String msg) {
        log(2, name, tag, msg, null);
    }

    /**
     * 信息
     */
    public static void infoFormatted(String name, String tag, String format, Object... args) {
        logFormatted(2, name, tag, format, null, args);
    }

    /**
     * 警告
     */
    public static void warn(String name, String tag, String msg) {
        log(3, name, tag, msg, null);
    }

    /**
     * 警告
     */
    public static void warnFormatted(String name, String tag, String format, Object... args) {
        logFormatted(3, name, tag, format, null, args);
    }
}
