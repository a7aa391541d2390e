/*
 * Application base class that sets up process-wide services in two stages. attachBaseContext
 * installs multidex first, so classes in secondary dex files can load before the tracker and debug
 * tools start. onCreate then registers the application and records the current process name.
 */
package com.quanoto.base.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import app.util.AppContextHolder
import com.quanoto.base.app.process.ProcessStore
import com.quanoto.base.util.ProcessUtils
import com.taobao.codetrack.sdk.util.ReportUtil

open class ModuleApplication : Application() {
    companion object {
        init {
            ReportUtil.addClassCallTime(-137199001)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        OpenFormTracker.initTracker()
        initBuildConfig()
        if (AppContextHolder.isDebuggable()) {
            DebugHelper.initDebugTools()
        }
    }

    override fun onCreate() {
        super.onCreate()
        HTApplication.setApplication(this)
        AppContext.init(this)
        this.init()
    }

    /**
     * Empty by default. It is called from attachBaseContext, before onCreate, so overrides cannot
     * rely on anything onCreate sets up.
     */
    protected open fun initBuildConfig() {
    }

    protected fun init() {
        ProcessStore.setProcessName(ProcessUtils.getProcessName())
    }
}
