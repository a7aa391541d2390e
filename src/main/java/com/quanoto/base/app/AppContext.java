package com.quanoto.base.app;

import android.app.Application;
import android.content.Context;

import app.core.AppInstance;
import app.util.AppContextHolder;

/**
 * 应用启动时登记全局Application，之后由app.util.AppContextHolder取用。
 */
public class AppContext {

    private AppContext() {
    }

    /**
     * Tinker的ApplicationLike创建时调用（HTApplication已记下它所代理的Application）
     */
    public static void attach(HTApplication applicationLike) {
        if (applicationLike != null) {
            init(HTApplication.getInstance());
        }
    }

    /**
     * Application创建时调用
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        AppInstance.application = application;
        AppContextHolder.application = application;
        AppContextHolder.getApplication();
    }

    public static Context getContext() {
        return AppContextHolder.getAppContext();
    }
}
