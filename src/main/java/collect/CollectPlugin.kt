/*
 * Hooks a periodic performance-collection tracer into the plugin lifecycle. init looks up the data
 * provider and builds the CollectTracer, finish starts it, and setConfig either hands it a
 * CollectConfig or stops it. Because collectTracer is lateinit, init must run before finish or
 * setConfig. isSupported accepts only a CollectConfig whose providerConfigs is non-null and whose
 * providerConfigsFormat has at least one positive interval.
 */
package collect

import android.app.Application
import app.lifecycle2.AppLifecycleObserver
import app.plugin.BasePlugin
import app.plugin.PluginListener
import app.stats.config.BaseConfig
import com.quanoto.apm.apmsdk.config.multi.CollectConfig
import com.quanoto.apm.apmsdk.config.multi.data.ProviderConfig
import com.quanoto.apm.apmsdk.report.Issue
import com.quanoto.apm.apmsdk.service.ApmDataProvider
import com.quanoto.apm.apmsdk.service.ApmServiceManager

class CollectPlugin(): BasePlugin() {

    companion object {
        const val TAG = "CollectPlugin"
    }

    /**
     * Assigned only in init; finish or setConfig before init would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var collectTracer: CollectTracer

    override fun init(application: Application, pluginListener: PluginListener) {
        super.init(application, pluginListener)
        AppLifecycleObserver.init(application)
        // The nullable cast turns a missing service into null, which the tracer tolerates through
        // safe calls.
        var dataapm = ApmServiceManager.getInstance().findServiceByName(ApmDataProvider::class.java.name) as ApmDataProvider?
        collectTracer = CollectTracer(this, dataapm)
    }

    override fun reportIssue(issue: Issue) {
        super.reportIssue(issue)
    }

    override fun finish() {
        super.finish()
        // Starting registers observers and the handler thread; no tick runs until applyConfig sets
        // a positive interval.
        collectTracer.start()
    }

    /**
     * 需要 CollectConfig 配置了 providerConfigs，且至少一个上报间隔大于 0
     */
    override fun isSupported(): Boolean {
        val cfg = config
        if (cfg is CollectConfig) {
            if (cfg.providerConfigs == null) {
                return false
            }
            // The null check uses providerConfigs while this check uses providerConfigsFormat, so
            // both must be usable.
            if (!hasUploadInterval(cfg.providerConfigsFormat)) {
                return false
            }
            return super.isSupported()
        }

        return false
    }

    override fun setConfig(config: BaseConfig) {
        super.setConfig(config)
        if (config is CollectConfig) {
            if (isSupported()) {
                collectTracer.applyConfig(config)
            } else {
                // An unsupported config cancels any pending tick and clears the provider's
                // buffered items.
                collectTracer.stop()
            }
        }
    }

    override fun getPluginName(): String {
        return TAG
    }


    /**
     * True if any entry is positive, e.g. intervals [0, 30] give true; null or empty gives false.
     */
    fun hasUploadInterval(providerConfigs: List<ProviderConfig>?): Boolean {
        if (providerConfigs == null) {
            return false
        }
        var hasUploadInternal = false
        for (providerConfig in providerConfigs) {
            if (providerConfig.uploadInternal > 0) {
                hasUploadInternal = true
            }
        }

        return hasUploadInternal
    }


}
