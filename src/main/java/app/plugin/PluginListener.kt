package app.plugin

import com.quanoto.apm.apmsdk.report.Issue

/**
 * Told by the apm plugins about what they do: a registered plugin, each issue it reports (which the
 * listener enriches and queues) and its end.
 */
interface PluginListener {

    /** Adds the common indexes/info to an issue a plugin reported and sends it on. */
    fun enrichIssue(issue: Issue)

    fun onPluginRegistered(plugin: Plugin)

    /** A plugin reported an issue: it goes through enrichIssue. */
    fun onReportIssue(issue: Issue) {
        enrichIssue(issue)
    }

    fun onFinished(plugin: Plugin) {
    }
}
