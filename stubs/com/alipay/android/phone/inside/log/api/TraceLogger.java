// Stand-in for the Alipay inside SDK's trace logger (the SDK's analytics logger is not served): each
// line goes to the device log under its tag.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

public class TraceLogger {
    public void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void info(String tag, Throwable t) {
        Log.i(tag, "", t);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void warn(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void print(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public void printException(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
