/*
 * Tinker ApplicationLike base that sets the app up in two phases. onBaseContextAttached installs
 * MultiDex, starts OpenFormTracker, calls the subclass's initBuildConfig, then starts DebugHelper
 * in debug mode. onCreate stores the Application in a static field, attaches itself to AppContext
 * and runs per-process setup keyed by the current process name.
 */
package com.quanoto.base.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.quanoto.common.utils.AppInfo;
import com.quanoto.base.app.process.ProcessInitializer;
import com.quanoto.base.util.ProcessUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.tinker.entry.DefaultApplicationLike;

import de.greenrobot.event.EventBus;

/**
 * 基于Tinker的ApplicationLike的基类，子类需实现initBuildConfig
 */
public abstract class HTApplication extends DefaultApplicationLike {

    /**
     * Null until onCreate or setApplication assigns it; every static accessor shares it.
     */
    private static Application sApplication;

    static {
        ReportUtil.addClassCallTime(-1742989977);
    }

    public HTApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }


    /**
     * 返回默认的EventBus，已弃用
     */
    @Deprecated
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * 返回当前的Application，尚未创建时抛出NullPointerException
     */
    @Deprecated
    public static Application getInstance() {
        // Throws instead of returning null, so a caller that runs before onCreate fails at once.
        if (sApplication == null) {
            throw new NullPointerException("app not create or be terminated!");
        }

        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // MultiDex goes in right after the base context is attached, before any later step may
        // load classes from secondary dex files.
        super.onBaseContextAttached(base);
        //dex 突破最大方法数
        MultiDex.install(base);

        OpenFormTracker.init();

        //初始化BuildConfig必要的函数
        initBuildConfig();

        // Checked only after initBuildConfig has run.
        if (AppInfo.isDebugMode()) {
            DebugHelper.init();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before AppContext.attach and init, so getInstance already works during the
        // per-process setup that follows.
        sApplication = getApplication();
        AppContext.attach(this);

        init();
    }

    /**
     * 按当前进程名进行初始化
     */
    protected void init() {
        ProcessInitializer.initProcess(ProcessUtils.getProcessName());
    }

    /**
     * 由子类初始化BuildConfig相关的字段
     */
    public abstract void initBuildConfig();

}
