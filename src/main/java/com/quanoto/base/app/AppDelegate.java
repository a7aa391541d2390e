package com.quanoto.base.app;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application的代理入口，与AppContextHolder持有同一个对象。
 */
public class AppDelegate {

    public static Application sApplication = AppContextHolder.getApplication();

    public static Application getApplication() {
        return sApplication != null ? sApplication : AppContextHolder.getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }
}
