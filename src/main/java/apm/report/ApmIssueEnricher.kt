/*
 * Stamps each issue passed to the plugin listener with OS, app version, device and network fields,
 * then queues it in the ApmManager2 singleton and refreshes GlobalFlag with the issue's text.
 * Plugin registration is ignored.
 */
package apm.report

import app.lifecycle3.GlobalFlag
import app.plugin.Plugin
import app.plugin.PluginListener
import app.startup.AppInfo2
import app.ui.DeviceIdProvider
import app.util.DeviceInfo
import app.util.NetworkUtils2
import com.quanoto.apm.apmsdk.report.Issue

class ApmIssueEnricher : PluginListener {
    override fun enrichIssue(issue: Issue) {
        issue.indexs["_OsType"] = "Android"
        issue.indexs["_OsVersion"] = DeviceInfo.getOsVersion()
        issue.indexs["_appVersion"] = AppInfo2.getFullVersion()
        // Debug builds mark issues offline with "0", and all other builds mark them "1".
        issue.indexs["_online"] = if (AppInfo2.DEBUG) "0" else "1"
        issue.info["_deviceUdId"] = DeviceIdProvider.getUtdid()
        issue.info["_appChannel"] = AppInfo2.getAppLabel()
        issue.info["_deviceModel"] = DeviceInfo.getModel()
        issue.info["_netStatus"] = NetworkUtils2.getNetworkType()
        // The plugin reference is dropped before the issue is queued.
        issue.plugin = null
        ApmManager2.getInstance().enqueueIssue(issue)
        GlobalFlag.refresh(issue.toString())
    }

    override fun onPluginRegistered(plugin: Plugin) {
    }
}
