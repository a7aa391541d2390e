/*
 * Writes KLog messages to Android logcat. The prefix and tag are joined into the logcat tag and a
 * formatted stack trace is appended; init, upload and configure do nothing. DEFAULT is the shared
 * fallback that KLog and TLogDelegate use when no delegate is set or TLog is not ready.
 */
package app.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * Android Studio LogCat
 */
public  class DefaultLogDelegate implements LogDelegate {
    public static final LogDelegate DEFAULT = new DefaultLogDelegate();

    @Override
    public void print(int level, String prefix, String tag, String log, Throwable throwable) {
        if (log == null && throwable == null)
            return;
        // Prefix "net" and tag "Http" give the logcat tag "net.Http"; a null or empty prefix
        // leaves the tag as it is.
        String name = !TextUtils.isEmpty(prefix) ? prefix + "." + tag : tag;
        level = mapLevel(level);
        // The text is the message alone, the trace alone, or the message, a newline, then the
        // trace.
        Log.println(level, name, throwable == null ? log : log == null ? ThrowableFormatter.formatThrowable(throwable) : (log + '\n' + ThrowableFormatter.formatThrowable(throwable)));
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void upload(Context context, Map<String, String> map) {

    }

    @Override
    public void configure(LogConfig config) {

    }

    // KLog 级别转换为 android.util.Log 级别
    public final int mapLevel(int level) {
        // Level 1 and any unknown level fall back to DEBUG; levels 2, 3 and 4 map to INFO, WARN
        // and ERROR.
        int out = Log.DEBUG;
        switch (level) {
            case 2:
                out = Log.INFO;
                break;
            case 3:
                out = Log.WARN;
                break;
            case 4:
                out = Log.ERROR;
                break;
        }
        return out;
    }
}
