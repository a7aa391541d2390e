/*
 * Sends monitoring events through `TrackHelper`, one group for the "aliaccount" category and one
 * for "loginservice".
 */
package app.status

import com.quanoto.modules.track.TrackHelper

object AccountTracker {

    @JvmStatic
    fun trackAliAccount(event: String, index: Int = 0, flag: Boolean, detail: String? = null) {
        val extra = mutableMapOf<String?, String?>("index1" to "$index", "index2" to detail)
        TrackHelper.sendMonitorAlarmWithTotal(null, "aliaccount", "aliaccount_" + event, "$index", detail, extra, flag, 1)
    }

    @JvmStatic
    fun trackLoginService(event: String, index1: String? = null, index2: String? = null, index3: String? = null, index4: String? = null, flag: Boolean, extra: String? = null) {
        TrackHelper.sendMonitorWithExt(null, "loginservice", event, null, null, extra, mutableMapOf<String?, String?>("index1" to index1, "index2" to index2, "index3" to index3, "index4" to index4), flag)
    }

    @JvmStatic
    fun trackLoginIndexes(event: String, index1: String?, index2: String?, index3: String?, index4: String?, flag: Boolean) {
        // Forwards all four indexes but leaves `extra` null.
        trackLoginService(event, index1, index2, index3, index4, flag)
    }

    @JvmStatic
    fun trackLoginSimple(event: String, s: String?, flag: Boolean) {
        // The single value becomes index1, and the other indexes and `extra` are null.
        trackLoginService(event, s, null, null, null, flag)
    }
}
