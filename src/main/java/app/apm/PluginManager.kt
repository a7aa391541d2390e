/*
 * Holds the app-wide set of APM plugins. The Builder collects plugins with unique names and a
 * listener, then build creates the manager and stores it as the companion's instance. Construction
 * at once sets up the foreground/background callback and initializes each plugin with the
 * application and the listener. After that, dispatchConfig routes a config by plugin name and
 * destroyPlugins finishes every plugin.
 */
package app.apm

import android.app.Application
import app.lifecycle3.AppForeBackUtil
import app.plugin.BasePlugin
import app.plugin.PluginListener
import app.stats.config.BaseConfig
import java.util.LinkedList

/**
 * apm 插件管理
 */
class PluginManager(val application: Application, val plugins: List<BasePlugin>, val pluginListener: PluginListener) {

    companion object {
        private var instance : PluginManager? = null

        fun getInstance() : PluginManager? {
            return instance
        }

        fun setInstance(manager: PluginManager?) {
            PluginManager.instance = manager
        }

        /**
         * Throws instead of returning null when build has not yet stored an instance.
         */
        fun getInstanceOrThrow(): PluginManager {
            if (PluginManager.getInstance() == null) {
                throw NullPointerException("apmsdk not initialized")
            }
            return PluginManager.getInstance()!!
        }
    }

    init {
        initPlugins()
    }

    fun initPlugins() {
        // 初始化前后台回调
        AppForeBackUtil.getInstance().init(application)
        for (plugin in plugins) {
            plugin.init(application, pluginListener)
        }

    }

    fun destroyPlugins() {
        for (plugin in plugins) {
            plugin.finish()
        }
    }

    fun dispatchConfig(name: String, config: BaseConfig) {
        for (plugin in plugins) {
            // A plugin gets the config only when its name matches and isDone returns true; all
            // others are skipped without notice.
            if (plugin.getPluginName() == name && plugin.isDone()) {
                plugin.setConfig(config)
            }
        }
    }


    class Builder(private val application: Application) {

        private val plugins: MutableList<BasePlugin> = LinkedList()
        /**
         * Must be set through setPluginListener before build; otherwise reading this lateinit
         * property throws.
         */
        private lateinit var pluginListener: PluginListener

        fun build(): PluginManager {
            val pluginManager = PluginManager(application, plugins, pluginListener)
            PluginManager.setInstance(pluginManager)
            return PluginManager.getInstance()!!
        }

        fun setPluginListener(pluginListener: PluginListener): Builder {
            this.pluginListener = pluginListener
            return this
        }

        fun addPlugin(plugin: BasePlugin): Builder {
            // A linear scan keeps names unique: adding a second plugin named "x" throws and leaves
            // the list unchanged.
            for (p in plugins) {
                if (p.getPluginName() == plugin.getPluginName()) {
                    throw RuntimeException("plugin with name ${plugin.getPluginName()} is already exist")
                }
            }
            plugins.add(plugin)
            return this
        }
    }

}
