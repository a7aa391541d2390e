/*
 * Static entry points that forward each report to one shared Tracker, built once by TrackerFactory
 * when this class is first loaded. Each call passes straight to the matching Tracker overload,
 * which absorbs exceptions thrown by the reporting backend.
 */
package com.taobao.taopai.tracking;

import com.taobao.drabelor.tracking.ErrorCode;

import java.util.concurrent.Callable;

public class Trackers {

    /**
     * Shared by every caller; all the static methods below report through this one instance.
     */
    public static final Tracker TRACKER = TrackerFactory.newTracker();

    public static void sendMessage(@ErrorCode String code, String entityTag,
                                   Callable<String> c) {
        // If the callable throws, Tracker reports that exception as the throwable, with detail
        // "ERROR_DETAIL_GEN" instead.
        TRACKER.sendMessage(code, entityTag, c);
    }


    public static void sendMessage(@ErrorCode String code, String entityTag, Throwable throwable,
                                   Callable<String> detail) {
        TRACKER.sendMessage(code, entityTag, throwable, detail);
    }

    public static void sendMessage(@ErrorCode String code, String entityTag, Throwable throwable,
                                   String detail) {
        TRACKER.sendMessage(code, entityTag, throwable, detail);
    }

    public static void sendMessage(@ErrorCode String code, String entityTag, Throwable throwable) {
        TRACKER.sendMessage(code, entityTag, throwable);
    }

    public static void sendMessage(@ErrorCode String code, String entityTag,
                                   String detailedText) {
        TRACKER.sendMessage(code, entityTag, detailedText);
    }

    public static void sendMessage(@ErrorCode String code, String entityTag,
                                   String detailedTextFormat, Object... arguments) {
        // If formatting fails, Tracker reports the formatting exception with detail
        // "ERROR_DETAIL_GEN" instead.
        TRACKER.sendMessage(code, entityTag, detailedTextFormat, arguments);
    }

    public static final void sendError(int code, Throwable throwable) {
        TRACKER.sendError(code, throwable);
    }

    public static void sendEvent(String code, String... kvs) {
        TRACKER.sendEvent(code, kvs);
    }


}
