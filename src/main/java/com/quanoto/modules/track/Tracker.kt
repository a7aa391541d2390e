/*
 * A static facade that forwards each tracking call to a single TrackerAdapter, which is created
 * lazily as a UtTrackerAdapter on first use. Page objects are passed as Any, and the adapter
 * decides how to map them. Several facade names differ from the adapter methods they call:
 * trackPageView calls trackPageEvent, trackCustomEvent calls trackUserEvent, and some adapter
 * names add a numeric suffix. Members without @JvmStatic must be reached from Java through
 * Tracker.INSTANCE.
 */
package com.quanoto.modules.track

import android.view.View

object Tracker {

    @JvmStatic
    fun trackEvent(pageName: String, eventName: String, map: Map<String, String>) {
        adapter.trackEvent(pageName, eventName, map)
    }

    @JvmStatic
    fun trackHit(
        eventId: Int, pageName: String, arg1: String,
        arg2: String?, arg3: String?, map: Map<String, String>
    ) {
        adapter.trackHit(eventId, pageName, arg1, arg2, arg3, map)
    }


    @JvmStatic
    fun trackPageView(pageName: String, eventName: String, map: Map<String, String>) {
        // This calls trackPageEvent, not trackEvent. In UtTrackerAdapter that sends id 2201 with
        // eventName unprefixed, while trackEvent sends 2101 with "page_event".
        adapter.trackPageEvent(pageName, eventName, map)
    }

    @JvmStatic
    fun pageDisappear(pageObject: Any) {
        adapter.pageDisappear(pageObject)
    }

    @JvmStatic
    fun pageAppear(pageObject: Any, pageName: String) {
        adapter.pageAppear(pageObject, pageName)
    }

    @JvmStatic
    fun trackCustomEvent(
        pageName: String,
        eventName: String,
        map: Map<String, String> = emptyMap()
    ) {
        // The empty-map default is what lets trackEventSimple pass only the page and event names.
        adapter.trackUserEvent(pageName, eventName, map)
    }

    @JvmStatic
    fun updateNextPageProperties3(map: Map<String, String>) {
        // No page object is involved, so the map goes to the adapter's next-page call rather than
        // to a resolved page.
        adapter.updateNextPageProperties(map)
    }

    @JvmStatic
    fun updateNextPageUtParam(utParam: String) {
        adapter.updateNextPageUtParam(utParam)
    }

    @JvmStatic
    fun updatePageName2(pageObject: Any, pageName: String) {
        adapter.updatePageName(pageObject, pageName)
    }

    @JvmStatic
    fun updatePageProperties2(pageObject: Any, map: Map<String, String>) {
        adapter.updatePageProperties(pageObject, map)
    }

    @JvmStatic
    fun updatePageUtParam(pageObject: Any, utParam: String) {
        adapter.updatePageUtParam(pageObject, utParam)
    }

    fun getPageAllProperties(pageObject: Any): Map<String, String>? {
        // The adapter may return null, for example when UtTrackerAdapter cannot resolve the object
        // to an Activity.
        return adapter.getPageAllProperties2(pageObject)
    }

    fun getPageProperties(pageObject: Any): Map<String, String?>? {
        return adapter.getPageProperties2(pageObject)
    }

    fun setExposureTag(view: View, block: String, viewId: String, map: Map<String, String>) {
        adapter.setExposureTag2(view, block, viewId, map)
    }

    fun pageSkip(pageObject: Any) {
        adapter.pageSkip(pageObject)
    }

    fun skipPageBack(pageObject: Any) {
        adapter.skipPageBack2(pageObject)
    }

    @JvmStatic
    fun trackEventSimple(pageName: String, eventName: String) {
        trackCustomEvent(pageName, eventName)
    }

    /**
     * Each facade method maps to exactly one method here, so a new tracking backend only has to
     * implement this interface and be returned by adapter.
     */
    interface TrackerAdapter {
        fun skipPageBack2(pageObject: Any)
        fun trackHit(
            eventId: Int, pageName: String, arg1: String,
            arg2: String?, arg3: String?, map: Map<String, String>
        )

        fun trackEvent(pageName: String, eventName: String, map: Map<String, String>)
        fun pageAppear(pageObject: Any, pageName: String)
        fun updatePageUtParam(pageObject: Any, utParam: String)
        fun updateNextPageUtParam(utParam: String)
        fun trackUserEvent(pageName: String, eventName: String, map: Map<String, String>)
        fun pageDisappear(pageObject: Any)
        fun pageSkip(pageObject: Any)
        fun getPageAllProperties2(pageObject: Any): MutableMap<String, String>?
        fun setExposureTag2(view: View, block: String, viewId: String, map: Map<String, String>)
        fun trackPageEvent(pageName: String, eventName: String, map: Map<String, String>)
        fun getPageProperties2(pageObject: Any): MutableMap<String, String?>?
        fun updateNextPageProperties(map: Map<String, String>)
        fun updatePageName(pageObject: Any, pageName: String)
        fun updatePageProperties(pageObject: Any, map: Map<String, String>)
    }

    /**
     * The default lazy mode synchronizes the first access, so one UtTrackerAdapter is created even
     * if several threads call at once.
     */
    val adapter: TrackerAdapter by lazy { UtTrackerAdapter() }

}
