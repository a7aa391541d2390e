/*
 * Log facade that prefixes every tag with "artry_" and writes only the error and warning levels to
 * Android's Log. Formatting uses one reusable StringBuilder and Formatter per instance, guarded by
 * a lock so that concurrent callers do not mix their output in the shared buffer.
 */
package com.taobao.android.artry.log;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Formatter;
import java.util.Locale;

public class DefaultFormatLog {
    static {
        ReportUtil.addClassCallTime(-587819985);
    }

    private final Object FORMAT_LOCK = new Object();
    private StringBuilder mSB;
    private Formatter mFormatter;

    /**
     * Creates the buffer with a capacity of 250 and the default-locale Formatter on first use, and
     * clears the buffer on later calls. It copies the result out before releasing the lock, so the
     * next call's reset cannot change it.
     */
    private String fastFormat(String format, Object... args) {
        synchronized (FORMAT_LOCK) {
            if (mSB == null) {
                mSB = new StringBuilder(250);
            } else {
                mSB.setLength(0);
            }

            if (mFormatter == null) {
                mFormatter = new Formatter(mSB, Locale.getDefault());
            }

            mFormatter.format(format, args);

            return mSB.substring(0);
        }
    }

    // debug, info and verbose output is not written; only the message is formatted
    public void d(String tag, String message, Object... args) {
        if (args != null && args.length != 0) {
            fastFormat(message, args);
        }
    }

    public void e(String tag, String message, Object... args) {
        // With no arguments the message is logged verbatim, so a stray "%" in it is never treated
        // as a format specifier.
        if (args == null || args.length == 0) {
            Log.e("artry_" + tag, message);
        } else {
            Log.e("artry_" + tag, fastFormat(message, args));
        }
    }

    public void i(String tag, String message, Object... args) {
        if (args != null && args.length != 0) {
            fastFormat(message, args);
        }
    }

    public void v(String tag, String message, Object... args) {
        if (args != null && args.length != 0) {
            fastFormat(message, args);
        }
    }

    public void w(String tag, String message, Object... args) {
        if (args == null || args.length == 0) {
            Log.w("artry_" + tag, message);
        } else {
            Log.w("artry_" + tag, fastFormat(message, args));
        }
    }

    // 下面是带有Throwable的输出
    public void e(String tag, Throwable throwable, String message, Object... args) {
        if (args == null || args.length == 0) {
            Log.e("artry_" + tag, message, throwable);
        } else {
            Log.e("artry_" + tag, fastFormat(message, args), throwable);
        }
    }

}
