package com.quanoto.base.app;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application的另一入口，与AppContextHolder持有同一个对象。
 */
public class AppContext {

    public static Application sApplication = AppContextHolder.getApplication();

    public static Context getContext() {
        return sApplication != null ? sApplication : AppContextHolder.getApplication();
    }
}
