package com.quanoto.base.app;

import android.app.Application;
import android.content.Context;

/**
 * 持有全局的Application。Application创建时通过setApplication设置；
 * 未设置时从当前进程的ActivityThread取得。
 */
public class AppContextHolder {

    public static Application sApplication = currentApplication();

    public static void setApplication(Application application) {
        if (application != null) {
            sApplication = application;
        }
    }

    public static Application getApplication() {
        if (sApplication == null) {
            sApplication = currentApplication();
        }
        return sApplication;
    }

    public static Context getContext() {
        return getApplication();
    }

    /**
     * 进程当前的Application，取不到时为null
     */
    static Application currentApplication() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object app = clazz.getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Throwable e) {
            return null;
        }
    }
}
