/*
 * Base for plugins that are initialised once with an application and a listener. They report
 * issues through that listener and signal when they finish. Support depends on an upload config: a
 * plugin without one is unsupported, and so is a device whose OS release string or model appears
 * in the config's blacklists. setConfig keeps only an UploadConfig and ignores other config types.
 */
package app.plugin

import android.app.Application
import app.stats.config.BaseConfig
import app.stats.config.UploadConfig
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.quanoto.apm.apmsdk.report.Issue

open class BasePlugin : Plugin {
    private var application: Application? = null

    protected var config: UploadConfig? = null

    private val STATE_INITIALIZED = 0x01

    private val STATE_FINISHED = 0x02

    private val STATE_PAUSED = 0x04

    private val STATE_DESTROYED = 0x08

    /**
     * Holds a single flag that is assigned, never combined, so isDone compares it for equality
     * with the finished flag.
     */
    private var state = 0

    private var listener: PluginListener? = null


    open fun init(application: Application, pluginListener: PluginListener) {
        // A second init throws instead of replacing the stored application or listener.
        if (this.application != null || listener != null) {
            throw RuntimeException("plugin duplicate init, application or plugin listener is not null")
        }
        state = STATE_INITIALIZED
        this.application = application
        listener = pluginListener

    }

    open fun getPluginName(): String {
        // Subclasses that do not override this report the base class name.
        return BasePlugin::class.java.simpleName
    }

    open fun reportIssue(issue: Issue) {
        listener?.onReportIssue(issue)
    }

    open fun finish() {
        // The finished state is recorded before notifying, so the listener already sees isDone as
        // true.
        state = STATE_FINISHED
        if (listener != null) {
            listener!!.onFinished(this)
        }
    }

    open fun isSupported(): Boolean {
        if (config == null) return false
        val systemCodeBlackList = config!!.systemCodeBlackList
        if (systemCodeBlackList != null && systemCodeBlackList.size > 0) {
            for (systemCode in systemCodeBlackList) {
                if (systemCode == Build.VERSION.getRELEASE()) {
                    return false
                }
            }
        }
        val phoneModelBlackList = config!!.phoneModelBlackList
        if (phoneModelBlackList != null && phoneModelBlackList.size > 0) {
            for (phoneModel in phoneModelBlackList) {
                if (phoneModel == Build.getMODEL()) {
                    return false
                }
            }
        }
        return true
    }

    open fun setConfig(config: BaseConfig) {
        if (config is UploadConfig) {
            this.config = config
        }
    }

    fun isDone(): Boolean {
        return state == STATE_FINISHED
    }

}
