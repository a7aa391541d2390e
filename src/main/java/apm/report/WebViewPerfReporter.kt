/*
 * Turns web-view tracking callbacks into perf issues of category "kl_front_wv_perf" and queues
 * them in ApmManager2. Page views are the exception and go to the registered ApmDataProvider
 * service instead. reportExposure picks the scroll or page-time shape from the "_dimension" index
 * and reads typed values out of the metrics map. newPerfIssue fills the shared index fields and
 * copies any extra map into info.
 */
package apm.report

import app.startup.AppInfo2
import app.track.TrackReporter
import app.util.DeviceInfo
import app.util.NetworkUtils2
import app.util.UrlUtils
import com.quanoto.apm.apmsdk.report.Issue
import com.quanoto.apm.apmsdk.service.ApmDataProvider
import com.quanoto.apm.apmsdk.service.ApmServiceManager
import java.util.concurrent.ConcurrentHashMap

class WebViewPerfReporter : TrackReporter {
    override fun reportEvent(index: Map<String, Any>, metrics: MutableMap<String, Any>) {
        val issue = Issue()
        // Deferred, so the issue waits for the periodic flush and its WiFi rule.
        issue.sendImmediately = false
        issue.category = "kl_front_wv_perf"
        issue.time = System.currentTimeMillis()
        // A missing url becomes an empty string, and a non-String value throws.
        val url = if (index.containsKey("url")) index["url"] as String else ""
        issue.indexs["url"] = UrlUtils.stripQuery(url)
        issue.indexs["appVer"] = AppInfo2.getVersionName()
        issue.indexs["os"] = "Android"
        issue.indexs["osVer"] = DeviceInfo.getOsVersion()
        issue.indexs["network"] = NetworkUtils2.getNetworkType()
        // This is an unchecked cast, not a copy: the caller's map becomes the issue's metrics.
        issue.metrics = metrics as MutableMap<String, Any?>
        ApmManager2.getInstance().enqueueIssue(issue)
    }

    override fun reportPageView(index: Map<String, Any>, metrics: Map<String, Any>) {
        val service = ApmServiceManager.getInstance().findServiceByName(ApmDataProvider::class.java.name)
        val netService = service as ApmDataProvider?
        if (netService == null) {
            return
        }
        netService.collectDataItems(
            ApmDataProvider.DataItem(
                "net",
                ConcurrentHashMap<String, Any?>(index),
                ConcurrentHashMap<String, Any?>(metrics)
            )
        )
    }

    override fun reportExposure(index: Map<String, Any>, metrics: Map<String, Any>) {
        // Extra is used only when it is a Map; otherwise no info is added.
        val extraMap = if (metrics["extra"] is Map<*, *>) metrics["extra"] as Map<String, Any> else null
        val dimension = index["_dimension"]
        // Any other dimension is ignored.
        if ("reportPageScroll" == dimension) {
            // These are hard casts, so a missing key or a value of another type throws. The keys
            // slowTime and scrollTime feed slowFrame and frameCount and are written back under the
            // same keys.
            val pageName = metrics["pageName"] as String
            val fps = metrics["fps"] as String
            val frameFps = metrics["frameFps"] as String
            val slowFrame = metrics["slowTime"] as Int
            val frameCount = metrics["scrollTime"] as Int
            reportPageScroll(pageName, fps, frameFps, slowFrame, frameCount, extraMap)
        } else if ("reportPageTime" == dimension) {
            // The same rule applies here: for example, isFirstPage must be a Boolean and
            // interactionTime an Int, or the cast throws.
            val pageName = metrics["pageName"] as String
            val pageNum = metrics["pageCount"] as Int
            val isFirst = metrics["isFirstPage"] as Boolean
            val time = metrics["interactionTime"] as Int
            val first = metrics["firstFrameTime"] as Int
            reportPageTime(pageName, pageNum, isFirst, time, first, extraMap)
        }
    }

    /** One page-scroll measurement (frame rates, slow frames, scroll count) as a perf issue. */
    private fun reportPageScroll(pageName: String, fps: String, frameFps: String, slowFrame: Int, frameCount: Int, extraMap: Map<String, Any>?) {
        val issue = newPerfIssue("reportPageScroll", pageName, extraMap)
        issue.metrics["fps"] = fps
        issue.metrics["frameFps"] = frameFps
        issue.metrics["slowTime"] = slowFrame
        issue.metrics["scrollTime"] = frameCount
        ApmManager2.getInstance().enqueueIssue(issue)
    }

    /** One page-time measurement (page count, first page, interaction and first-frame times) as a perf issue. */
    private fun reportPageTime(pageName: String, pageNum: Int, isFirst: Boolean, time: Int, first: Int, extraMap: Map<String, Any>?) {
        val issue = newPerfIssue("reportPageTime", pageName, extraMap)
        issue.metrics["pageCount"] = pageNum
        issue.metrics["isFirstPage"] = isFirst
        issue.metrics["interactionTime"] = time
        issue.metrics["firstFrameTime"] = first
        ApmManager2.getInstance().enqueueIssue(issue)
    }

    private fun newPerfIssue(dimension: String, pageName: String, extraMap: Map<String, Any>?): Issue {
        val issue = Issue()
        issue.category = "kl_front_wv_perf"
        issue.time = System.currentTimeMillis()
        issue.indexs["_dimension"] = dimension
        issue.indexs["pageName"] = pageName
        issue.indexs["appVer"] = AppInfo2.getVersionName()
        issue.indexs["os"] = "Android"
        issue.indexs["osVer"] = DeviceInfo.getOsVersion()
        issue.indexs["network"] = NetworkUtils2.getNetworkType()
        // Extra entries land in info, not indexs.
        extraMap?.let { issue.info.putAll(it) }
        return issue
    }
}
