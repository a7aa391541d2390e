/*
 * Wraps a batch of issues in an Observable that, on subscription, walks each issue through a fixed
 * chain of WebPerfHandler then NetPerfHandler. Every handler is visited, and each one that accepts
 * the issue handles it, so one issue can reach both.
 */
package apm.report

import android.annotation.SuppressLint
import app.monitor.report.NetPerfHandler
import app.monitor.report.ReportHandler
import app.monitor.report.WebPerfHandler
import com.quanoto.apm.apmsdk.report.Issue
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 把一批 issues 通过插件链分发给各个 handler 处理。
 */
object IssueFlusher {
    @SuppressLint("CheckResult")
    fun toObservable(pendingIssues: List<Issue>): Observable<Any?> {
        // Nothing runs until subscription, and it runs on whatever scheduler the caller chooses.
        return Observable.create { emitter ->
            dispatchIssues(pendingIssues, emitter)
        }
    }

    // 构建插件处理链：WebPerf -> 网络流量，并依次执行
    private val basePlugin: ReportHandler = NetPerfHandler(null)
    private val pluginChain: ReportHandler = WebPerfHandler(basePlugin)

    private fun dispatchIssues(pendingIssues: List<Issue>, emitter: ObservableEmitter<Any?>) {
        try {
            if (pendingIssues.isEmpty()) {
                return
            }
            for (issue in pendingIssues) {
                var plugin: ReportHandler? = pluginChain
                while (plugin != null) {
                    if (plugin.accepts(issue)) {
                        plugin.handle(issue)
                    }
                    plugin = plugin.next
                }
            }
        } catch (ex: Exception) {
            // An exception abandons the rest of the batch, and those issues are not queued again.
            ex.printStackTrace()
        }
    }
}
