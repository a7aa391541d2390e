/*
 * Buffers performance issues and sends them in batches on the RxJava IO scheduler, driven by a
 * main-looper Handler that flushes and then re-arms itself. The companion init creates the one
 * instance and builds the PluginManager with ApmIssueEnricher as listener, and getInstance throws
 * until that has run. start subscribes to a remote config group, and each update sets the
 * WiFi-only rule and the interval, restarts the timer and passes the config on to CollectPlugin.
 * pause flushes once and stops the loop, while issues flagged sendImmediately bypass the buffer.
 */
package apm.report

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import account.ServiceRegistry
import app.apm.PluginManager
import app.config.ConfigListener
import app.config.ConfigService
import app.lifecycle3.GlobalFlag
import app.stats.config.UploadConfig
import app.util.NetworkUtils2
import io.reactivex.schedulers.Schedulers
import collect.CollectPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.apm.apmsdk.config.multi.CollectConfig
import com.quanoto.apm.apmsdk.config.multi.data.ProviderConfig
import com.quanoto.apm.apmsdk.report.Issue
import java.util.concurrent.CopyOnWriteArrayList

class ApmManager2 {
    private var config: UploadConfig = UploadConfig()
    /**
     * Buffer for deferred issues, capped at 1000 by enqueueIssue. Adds, and the copy-and-clear in
     * flush, both lock on this list, so no issue is lost or sent twice.
     */
    private var pendingIssues: MutableList<Issue> = CopyOnWriteArrayList()
    private val MSG_FLUSH = 1
    private var flushIntervalMs: Long = 10000L
    private var flushHandler: Handler
    private var paused = false

    init {
        // Runs on the main thread. After each flush it posts the next one unless paused, which
        // forms the periodic loop.
        flushHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_FLUSH) {
                    flush()
                    if (!paused) {
                        scheduleFlush(flushIntervalMs)
                    }
                }
            }
        }
    }

    fun parseProviderConfigs(c: CollectConfig) {
        val providerConfigs = c.providerConfigs
        val providerConfigsFormat = mutableListOf<ProviderConfig>()
        if (providerConfigs != null && providerConfigs.size > 0) {
            for (m in providerConfigs) {
                if (m is JSONObject) {
                    val providerConfig = JSON.parseObject(m.toString(), ProviderConfig::class.java)
                    providerConfigsFormat.add(providerConfig)
                    // Set only once a JSONObject entry is found. With a null, empty or
                    // all-non-JSONObject list, the field keeps its old value.
                    c.providerConfigsFormat = providerConfigsFormat
                }
            }
        }
    }

    fun pause() {
        paused = true
        // A flush message that is already pending still fires once, but it will not reschedule.
        flush()
    }

    fun start() {
        paused = false
        val configService = ServiceRegistry.getService(ConfigService::class.java)
        configService.observeConfigGroup("multiEnable", "android_performanceMultiConfiguration", CollectConfig::class.java, object : ConfigListener<CollectConfig> {
            override fun onServerConfigUpdate(it: CollectConfig?) {
                if (it == null) {
                    return
                }
                config.isSendWithWiFiOnly = true
                config.isSendWithWiFiOnly = it.isSendWithWiFiOnly
                config.sendInterval = 10

                // With the fixed interval of 10, this gives 10 * 1000 = 10000 ms. Any result at or
                // below 1000 is raised to 1000.
                flushIntervalMs = config.sendInterval * 1000
                if (flushIntervalMs <= 1000) {
                    flushIntervalMs = 1000
                }
                scheduleFlush(flushIntervalMs)
                it.setApplicationConfig(config)
                // Provider configs are parsed before dispatch, so CollectPlugin receives the
                // filled providerConfigsFormat.
                parseProviderConfigs(it)
                PluginManager.getInstance()?.dispatchConfig("CollectPlugin", it)
            }
        })
    }

    fun flush() {
        val sendWithWiFiOnly = config.isSendWithWiFiOnly
        val isWifiNow = NetworkUtils2.getNetworkType() == "wifi"
        // Sends when WiFi-only is off or the network type is "wifi". Otherwise the issues stay
        // buffered for a later flush.
        if (!sendWithWiFiOnly || sendWithWiFiOnly && isWifiNow) {
            val pendingIssues = ArrayList<Issue>()
            synchronized(this.pendingIssues) {
                pendingIssues.addAll(this.pendingIssues)
                this.pendingIssues.clear()
            }
            sendIssues(pendingIssues)
        }
    }

    fun enqueueIssue(issue: Issue) {
        if (issue.sendImmediately) {
            sendIssues(ArrayList<Issue>().apply {
                add(issue)
            })
        } else {
            synchronized(pendingIssues) {
                // Once 1000 issues are waiting, new ones are dropped without notice.
                if (pendingIssues.size < 1000) {
                    pendingIssues.add(issue)
                }
            }
        }
    }

    fun sendIssues(pendingIssues: List<Issue>) {
        if (pendingIssues.size <= 0) {
            return
        }
        // Subscribed with no callbacks, so the dispatch runs on an IO thread and its result is
        // ignored.
        IssueFlusher.toObservable(pendingIssues)
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun scheduleFlush(when1: Long) {
        // Removing first keeps at most one flush message pending, so repeated config updates don't
        // stack timers.
        flushHandler.removeMessages(MSG_FLUSH)
        flushHandler.sendEmptyMessageDelayed(MSG_FLUSH, when1)
    }

    companion object {
        private var application: Application? = null
        private var instance: ApmManager2? = null

        fun getInstance(): ApmManager2 {
            if (instance == null) {
                throw NullPointerException("QuanotoApmUtil has not be initialized")
            }
            return instance!!
        }

        fun setApplication(application: Application) {
            this.application = application
        }

        /**
         * Repeat calls keep the existing instance but replace the application and build the
         * PluginManager again.
         */
        fun init(application: Application) {
            if (instance == null) {
                instance = ApmManager2()
            }
            setApplication(application)
            PluginManager.Builder(application)
                    .setPluginListener(ApmIssueEnricher())
                    .addPlugin(CollectPlugin())
                    .build()
            PluginManager.getInstance()?.destroyPlugins()

            GlobalFlag.refresh("startAll")
        }
    }
}
