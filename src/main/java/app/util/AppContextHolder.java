/*
 * Finds and keeps the process's Application object. getApplication tries the field first, then
 * AppInstance.application, then the framework's ActivityThread through reflection, and copies any
 * instance it finds into the mirror fields. The static initializer runs this search once when the
 * class loads. isDebuggable reads the debuggable flag from the same application and caches the
 * answer.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Method;

import app.core.AppInstance;

public class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * Stays null until isDebuggable has read the flag from a found application. After that it
     * holds the answer for the rest of the process.
     */
    public static Boolean debugCache;

    // Field forms of the application and its context, for callers that read them directly. They
    // are filled at class load and again whenever getApplication() finds the application.
    @SuppressLint("StaticFieldLeak")
    public static Application sApplication;

    @SuppressLint("StaticFieldLeak")
    public static Application instance;

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    static {
        getApplication();
    }

    public static Context getAppContext() {
        Context context = getApplication();
        return context != null ? context.getApplicationContext() : null;
    }

    /**
     * Each lookup runs only while the field is still null, so a found application is kept for
     * good. The mirrors are rewritten only when they lag behind it, and context prefers the
     * application context, falling back to the application itself.
     */
    public static Application getApplication() {
        if (application == null) {
            application = AppInstance.application;
        }
        if (application == null) {
            application = findApplicationByReflection();
        }
        if (application != null && sApplication != application) {
            sApplication = application;
            instance = application;
            Context base = application.getApplicationContext();
            context = base != null ? base : application;
            appContext = context;
        }
        return application;
    }

    public static Application findApplicationByReflection() {
        try {
            // A null thread object makes getClass() throw, which the catch absorbs; the field then
            // keeps whatever value it had.
            Object activityThread = AppContextHolder.currentActivityThread();
            Method method = activityThread.getClass().getMethod("getApplication");
            Object result = method.invoke(activityThread);
            application = (Application) result;
            return application;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * Returns null when the class, the method or the call fails; the exception is only logged,
     * never thrown to the caller.
     */
    public static Object currentActivityThread() {
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass
                    .getMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            activityThread = currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityThread;
    }

    public static boolean isDebuggable() {
        if (debugCache != null) {
            return debugCache;
        }

        Context context = getApp();
        // Without an application the answer is false but is not cached, so a later call tries
        // again.
        if (context == null) {
            return false;
        }

        debugCache = (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debugCache;
    }

    public static Application getApp() {
        return AppContextHolder.getApplication();
    }
}
