/*
 * Implements TrackerAdapter on the UT analytics default tracker. Hit calls build a
 * UTOriginalCustomHitBuilder with an event id, attach the map as properties and send it.
 * trackEvent uses 2101, trackUserEvent 2901, trackPageEvent 2201, and trackHit takes the caller's
 * id. Page calls first pass the page object through resolveActivity, which maps an attached
 * Fragment to its host activity.
 */
package com.quanoto.modules.track

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.ut.mini.UTAnalytics
import com.ut.mini.UTTracker
import com.ut.mini.internal.UTOriginalCustomHitBuilder

class UtTrackerAdapter : Tracker.TrackerAdapter {
    // A fragment is tracked through its host activity when it is attached
    fun resolveActivity(obj: Any): Any {
        // A detached fragment has a null activity, so the fragment itself is returned.
        // Non-fragments are returned unchanged.
        return (obj as? Fragment)?.activity ?: obj
    }

    fun sendHit(
        eventId: Int, pageName: String?, arg2: String?,
        arg3: String?, arg4: String?, customParams: Map<String, String>?
    ) {
        // The builder takes pageName first, then eventId, then the three args, with the last
        // constructor argument fixed to null.
        val builder = buildHitBuilder(eventId, pageName, arg2, arg3, arg4)
        builder.setProperties(customParams)
        tracker.send(builder.build())
    }

    fun buildHitBuilder(eventId: Int, pageName: String?, arg2: String?, arg3: String?, arg4: String?):
        UTOriginalCustomHitBuilder {
        return UTOriginalCustomHitBuilder(pageName, eventId, arg2, arg3, arg4, null)
    }

    /**
     * The tracker is looked up lazily, so UTAnalytics is not queried until the first tracking
     * call.
     */
    val tracker: UTTracker by lazy { UTAnalytics.getInstance().defaultTracker }

    override fun skipPageBack2(pageObject: Any) {
        (resolveActivity(pageObject) as? Activity)?.let {
            tracker.skipPageBack(it)
        }
    }

    override fun trackHit(
        eventId: Int, pageName: String, arg1: String,
        arg2: String?, arg3: String?, map: Map<String, String>
    ) {
        sendHit(eventId, pageName, arg1, arg2, arg3, map)
    }

    override fun trackEvent(pageName: String, eventName: String, map: Map<String, String>) {
        // For page "home" and event "click", this sends id 2101 with arg "home_click".
        sendHit(
            2101,
            pageName,
            pageName + "_" + eventName,
            null,
            null,
            map
        )
    }

    override fun pageAppear(pageObject: Any, pageName: String) {
        tracker.pageAppearDonotSkip(resolveActivity(pageObject), pageName)
    }

    override fun updatePageUtParam(pageObject: Any, utParam: String) {
        tracker.updatePageUtparam(resolveActivity(pageObject), utParam)
    }

    override fun updateNextPageUtParam(utParam: String) {
        tracker.updateNextPageUtparam(utParam)
    }

    override fun trackUserEvent(pageName: String, eventName: String, map: Map<String, String>) {
        // This uses the same "page_event" argument as trackEvent but sends id 2901.
        sendHit(2901, pageName, pageName + "_" + eventName, null, null, map)
    }

    override fun pageDisappear(pageObject: Any) {
        tracker.pageDisAppear(resolveActivity(pageObject))
    }

    override fun pageSkip(pageObject: Any) {
        tracker.skipPage(resolveActivity(pageObject))
    }

    override fun getPageAllProperties2(pageObject: Any): MutableMap<String, String>? {
        // Returns null unless the resolved object is an Activity.
        return (resolveActivity(pageObject) as? Activity)?.let {
            tracker.getPageAllProperties(it)
        }
    }

    override fun setExposureTag2(view: View, block: String, viewId: String, map: Map<String, String>) {
        tracker.setExposureTag(view, block, viewId, map)
    }

    override fun trackPageEvent(pageName: String, eventName: String, map: Map<String, String>) {
        sendHit(
            2201,
            pageName,
            eventName,
            null,
            null,
            map
        )
    }

    override fun getPageProperties2(pageObject: Any): MutableMap<String, String?>? {
        // Unlike getPageAllProperties2, this passes the resolved object to the tracker whatever
        // its type.
        return tracker.getPageProperties(resolveActivity(pageObject))
    }

    override fun updateNextPageProperties(map: Map<String, String>) {
        tracker.updateNextPageProperties(map)
    }

    override fun updatePageName(pageObject: Any, pageName: String) {
        tracker.updatePageName(resolveActivity(pageObject), pageName)
    }

    override fun updatePageProperties(pageObject: Any, map: Map<String, String>) {
        tracker.updatePageProperties(resolveActivity(pageObject), map)
    }
}
