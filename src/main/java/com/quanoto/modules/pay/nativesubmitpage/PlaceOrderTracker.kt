/*
 * Builds a place-order page event from a string map and hands it to TrackHelper.
 */
package com.quanoto.modules.pay.nativesubmitpage

import android.content.Context

import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.TrackHelper

object PlaceOrderTracker {

    /**
     *  简单的事件埋点信息
     */
    fun trackEvent(context: Context, extraMap: Map<String, String?>) {
        // Every event uses the same block name, so events differ only by the keys in extraMap.
        val action = MonitorAction().startBuild()
            .buildUTBlock("PlaceOrderPageEventTrack")
            .buildUTKeys(extraMap)
            .commit()

        TrackHelper.trackAction(context, action)
    }

    /**
     * Only true gives "true"; both false and null give "false".
     */
    fun booleanToString(b: Boolean?): String {
        return if (b == true) "true" else "false"
    }
}
