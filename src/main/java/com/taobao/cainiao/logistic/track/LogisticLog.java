/*
 * Forwards log calls to a TLogService that init() looks up once through CNServiceManager and keeps
 * in a static field. Until init() finds a service, debug, info and crash-report calls are dropped.
 * Warnings and errors still go to the Android system log whether or not a service is present.
 */
package com.taobao.cainiao.logistic.track;

import android.content.Context;
import android.util.Log;

import com.taobao.cainiao.service.TLogService;
import com.taobao.cainiao.service.manager.CNServiceManager;

public class LogisticLog {

    private static TLogService mLogService;

    /**
     * Must run before the other methods for service logging to work; if no service is registered,
     * the field stays null and every service call is skipped.
     */
    public static void init() {
        mLogService = (TLogService) CNServiceManager.getInstance()
                .findServiceByInterface(TLogService.class.getName());
    }

    public static void d(String tag, String msg) {
        if (mLogService == null) {
            return;
        }

        mLogService.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mLogService == null) {
            return;
        }

        mLogService.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);

        if (mLogService == null) {
            return;
        }

        mLogService.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);

        if (mLogService == null) {
            return;
        }

        mLogService.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // toString is called on throwable before the service check, so throwable must not be null
        // even when no service exists.
        Log.e(tag, msg + " | " + throwable.toString());

        if (mLogService == null) {
            return;
        }

        mLogService.e(tag, msg, throwable);
    }

    public static void reportCrash(Context context, String msg, Throwable throwable) {
        if (mLogService == null) {
            return;
        }

        mLogService.reportCrash(context, msg, throwable);
    }
}
