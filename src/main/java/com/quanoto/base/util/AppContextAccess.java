/*
 * Reflectively calls ActivityThread.currentApplication() to reach the process Application; any
 * Throwable, such as a missing class or method, yields null.
 */
package com.quanoto.base.util;

import android.app.Application;

/**
 * 工具类取全局Application用：进程当前的Application，取不到时为null
 */
final class AppContextAccess {

    private AppContextAccess() {
    }

    static Application get() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            return (Application) clazz.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
