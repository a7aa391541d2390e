/*
 * Drives timed reporting of provider data on a background HandlerThread. applyConfig derives a
 * base tick period as the gcd of the positive provider intervals, and each tick reports every
 * provider whose interval divides the elapsed time. Ticks are rescheduled only while the app is in
 * the foreground, and onResumed restarts the chain. start must run first, because until then
 * handler is null and scheduling does nothing. appStatus, uploadInterval and tickCount are written
 * from lifecycle callbacks and read on the collect thread.
 */
package collect

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.lifecycle2.AppLifecycleObserver
import app.lifecycle3.AppForeBackUtil
import app.plugin.BasePlugin
import app.stats.config.BaseConfig
import com.quanoto.apm.apmsdk.config.multi.CollectConfig
import com.quanoto.apm.apmsdk.config.multi.data.ProviderConfig
import com.quanoto.apm.apmsdk.report.Issue
import com.quanoto.apm.apmsdk.service.ApmDataProvider

class CollectTracer(var plugin: BasePlugin, var dataProvider: ApmDataProvider?) : AppLifecycleObserver.ActivityObserver, AppForeBackUtil.ForeBackListener {

    /**
     * Null until start calls initHandler; before then, scheduling and stop's message removal are
     * no-ops through safe calls.
     */
    private var handler: Handler? = null
    // 0：前台，1：后台
    private var appStatus = 0
    private var activityName = ""
    /**
     * Base tick period in seconds; 0 means not collecting.
     */
    private var uploadInterval: Long = 0L
    /**
     * Ticks since the last applyConfig; elapsed seconds equal uploadInterval * tickCount.
     */
    private var tickCount: Long = 0L
    private var providerConfigs: List<ProviderConfig>? = null
    private var collectThread = HandlerThread("get_collect_thread")
    /**
     * Tick message code; removing it before each send keeps at most one tick pending.
     */
    private var messageWhat = 5
    private var collectConfig = CollectConfig()

    /**
     * Folds gcd over positive intervals, starting from the first entry; gcd(0, x) returns x, so
     * [0, 30, 45] gives 0→30→15. An empty list returns 0.
     */
    private fun computeMinInterval(list: List<ProviderConfig>?): Long {
        if (list == null) {
            return 0L
        }

        var interval = 0L
        if (list.isNotEmpty()) {
            interval = list[0].uploadInternal
        }

        list.forEach {
            var uploadInternal = it.uploadInternal
            if (uploadInternal > 0) {
                interval = gcd(interval, uploadInternal)
            }
        }

        return interval
    }

    private fun onTick() {
        // Returning here skips scheduleNextTick, so the tick chain ends.
        val list = this.providerConfigs ?: return
        tickCount++
        for (pc in list) {
            // With base 10 at tick 2 (20 s), a 30 s provider is skipped as not yet due and a 20 s
            // provider reports; at tick 3 (30 s) the 30 s one reports and the 20 s one does not,
            // since 30 % 20 = 10.
            if (pc.uploadInternal == 0L || uploadInterval * tickCount < pc.uploadInternal) {
                continue
            }

            if (uploadInterval * tickCount % pc.uploadInternal == 0L) {
                // 上报
                val tag = pc.providerName ?: continue
                val dataItems = dataProvider?.getDataItems(tag)
                dataItems?.let {
                    if (it.size > 0) {
                        it.forEach { item ->
                            reportItem(tag, item)
                        }
                    }
                }
            }
        }
        // Rescheduling goes through isCollecting, so after going to background at most the already
        // pending tick still fires.
        scheduleNextTick()
    }

    private fun hasUploadInterval(providerConfigs: List<ProviderConfig>?): Boolean {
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

    /**
     * _index 的内容放入 indexs，_metrics 的内容放入 metrics，再交给插件上报
     */
    private fun reportItem(performance: String, values: ApmDataProvider.DataItem?) {
        // Nothing is reported for an empty tag, a null item, or an item with neither map.
        if (TextUtils.isEmpty(performance) || values == null || (values._index == null && values._metrics == null)) {
            return
        }

        var issue = Issue()
        issue.plugin = plugin
        issue.indexs.put("_performance", performance)
        var index = values._index
        index?.forEach {
            issue.indexs.put(it.key, it.value)
        }
        var metrics = values._metrics
        metrics?.forEach {
            issue.metrics.put(it.key, it.value)
        }
        // 0 for foreground, 1 for background, as set by the lifecycle callbacks.
        issue.info.put("_appStatus", appStatus)
        issue.category = "quanoto_app_performance_" + performance
        issue.time = System.currentTimeMillis()
        plugin.reportIssue(issue)
    }

    // -------------- Interface Implements ----------------

    override fun onFragmentChanged(activity: Activity, fragment: Fragment?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onForeground(activity: Activity) {
        appStatus = 0
    }

    override fun onBackground(activity: Activity) {
        appStatus = 1
    }


    override fun onResumed(activity: Activity) {
        appStatus = 0

        var componentName = activity?.componentName
        activityName = componentName!!.className
        // Resuming restarts the tick chain only when no tick is pending, without resetting
        // tickCount, so providers stay on their earlier schedule.
        if (isCollecting()) {
            if (handler?.hasMessages(messageWhat) != true) {
                scheduleNextTick()
            }
        } else {
            // appStatus was just set to 0, so this branch means uploadInterval is 0.
            stop()
        }
    }

    override fun onPaused(activity: Activity) {
    }

    override fun onCreated(activity: Activity) {
    }

    //================== ##### Internal ######=================
    private fun resetTickCount() {
        tickCount = 0L
    }

    fun scheduleNextTick() {
        if (isCollecting()) {
            handler?.removeMessages(messageWhat)
            // Delay is in milliseconds, e.g. an interval of 10 gives 10000 ms.
            handler?.sendEmptyMessageDelayed(messageWhat, uploadInterval * 1000)
        }
    }

    fun start() {
        try {
            // A second start makes Thread.start throw IllegalThreadStateException; the catch
            // ignores it and initHandler plus registration are skipped.
            collectThread.start()
            initHandler()
            AppLifecycleObserver.requireInstance().addObserver(this)
            AppForeBackUtil.getInstance().addListener(this)
        } catch (e: java.lang.Exception) {
        }
    }

    //=============== ####### API Call on #########===============
    fun applyConfig(config: BaseConfig) {
        // Configs arriving before plugin.isDone() are ignored. Each invalid case below stops
        // collection and returns before uploadInterval is updated.
        if (config is CollectConfig && plugin.isDone()) {

            collectConfig = config

            if (collectConfig.providerConfigsFormat == null) {
                stop()
                return
            }

            if (!hasUploadInterval(collectConfig.providerConfigsFormat)) {
                stop()
                return
            }
            this.uploadInterval = computeMinInterval(collectConfig.providerConfigsFormat)

            if (this.uploadInterval == 0L) {
                stop()
                return
            }

            this.providerConfigs = collectConfig.providerConfigsFormat
            // Resetting realigns every provider's schedule to the new config.
            resetTickCount()
            scheduleNextTick()
        }
    }

    fun stop() {
        // Leaves uploadInterval and tickCount unchanged.
        handler?.removeMessages(messageWhat)
        dataProvider?.clearDataItems()
    }

    // Utils
    // 求解两个数的最大公约数
    private fun gcd(a: Long, b: Long): Long {
        // Euclid's method: gcd(45, 30) → 45 % 30 = 15 → gcd(30, 15) → 30 % 15 = 0 → 15.
        if (b == 0L) {
            return a
        }
        return if (a % b != 0L) {
            gcd(b, a % b)
        } else b
    }


    private fun initHandler() {
        // 初始化
        handler = (object : Handler(collectThread.looper) {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == messageWhat) {
                    // Runs on collectThread, so ticks, provider reads and reporting happen off the
                    // main thread.
                    onTick()
                }
            }
        })
    }

    private fun isCollecting(): Boolean {
        // Requires both a positive base period and the foreground state.
        return uploadInterval > 0 && (appStatus == 0)
    }
}
