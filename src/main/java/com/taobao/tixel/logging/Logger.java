/*
 * Abstract log sink with one method per level. Each takes a tag, a message and a throwable that
 * callers may pass as null, and Log forwards to a single instance of it.
 */
package com.taobao.tixel.logging;

public abstract class Logger {
    public abstract void d(String TAG, String message, Throwable throwable);

    public abstract void e(String TAG, String message, Throwable throwable);

    public abstract void i(String TAG, String message, Throwable throwable);

    public abstract void v(String TAG, String message, Throwable throwable);

    public abstract void w(String TAG, String message, Throwable throwable);
}
