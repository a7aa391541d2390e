/*
 * Wraps android.util.Log and prefixes each message with the caller's "[method:line]". The caller's
 * file, method and line are first stored in static fields and then read by buildMessage, so each
 * public method is synchronized to keep the two steps together. error always logs, while info,
 * debug and warn log only when AppInfo.debugEnabled is true. Without an explicit tag, the caller's
 * file name is used as the tag.
 */
package com.quanoto.common.utils;

import android.util.Log;

/**
 * Logger对日志进行格式化，如方法名、行号
 */
public class Logger {

    /**
     * Set by recordCaller and read by buildMessage under the class lock; shared by all log calls.
     */
    static String methodName;

    static int lineNumber;

    static String fileName;

    public static synchronized void error(String message) {

        StackTraceElement[] stackTraceElements = (new Throwable())
                .getStackTrace();
        // Index 1 is right only because the Throwable is created in this public method: element 0
        // is this method and element 1 is its caller. Creating it in a helper would shift the
        // index.
        recordCaller(stackTraceElements);
        Log.e(fileName, buildMessage(message));
    }

    public static synchronized void error(String tag, String message) {
        StackTraceElement[] stackTraceElements = (new Throwable())
                .getStackTrace();
        recordCaller(stackTraceElements);
        Log.e(tag, buildMessage(message));
    }

    public static synchronized void error(String message, Throwable throwable) {

        StackTraceElement[] stackTraceElements = (new Throwable())
                .getStackTrace();
        recordCaller(stackTraceElements);
        Log.e(fileName, buildMessage(message), throwable);
    }

    private static void recordCaller(StackTraceElement[] stackTraceElements) {
        fileName = stackTraceElements[1].getFileName();
        methodName = stackTraceElements[1].getMethodName();
        lineNumber = stackTraceElements[1].getLineNumber();
    }

    public static boolean isDebug() {
        return AppInfo.debugEnabled;
    }

    /**
     * 信息输出
     *
     * @param message 日志内容
     */
    public static synchronized void info(String message) {
        if (isDebug()) {
            StackTraceElement[] stackTraceElements = (new Throwable())
                    .getStackTrace();
            recordCaller(stackTraceElements);
            Log.i(fileName, buildMessage(message));
        }
    }

    public static synchronized void debug(String tag, String message) {
        if (isDebug()) {
            StackTraceElement[] stackTraceElements = (new Throwable())
                    .getStackTrace();
            recordCaller(stackTraceElements);
            Log.d(tag, buildMessage(message));
        }
    }

    /**
     * Debug信息输出
     *
     * @param message 日志内容
     */
    public static synchronized void debug(String message) {
        if (isDebug()) {
            StackTraceElement[] stackTraceElements = (new Throwable())
                    .getStackTrace();
            recordCaller(stackTraceElements);
            Log.d(fileName, buildMessage(message));
        }
    }

    /**
     * 警告信息输出
     *
     * @param message 日志内容
     */
    public static synchronized void warn(String message) {
        if (isDebug()) {
            StackTraceElement[] stackTraceElements = (new Throwable())
                    .getStackTrace();
            recordCaller(stackTraceElements);
            Log.w(fileName, buildMessage(message));
        }
    }

    /**
     * 日志信息格式化
     *
     * @param message 日志内容
     * @return 返回格式化后的日志内容
     */
    private static String buildMessage(String message) {
        StringBuffer builder = new StringBuffer();
        builder.append("[").append(methodName).append(":").append(lineNumber)
                .append("]");
        builder.append(message);
        return builder.toString();
    }

}
