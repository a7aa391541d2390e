/*
 * Wraps Tracker analytics calls for pages and views, building spm strings of the form
 * pageSpm.spmC.spmD and logging most updates through KLog. A page's spm comes from the PageSpm
 * that PageTrackerHelper stores for it, or else from PageTrackerHelper.joinSpm of its spmB. In the
 * lifecycle hooks, onPageCreated passes the owner and spmB to PageTrackerHelper.buildPageSpm.
 * onPageStarted reports the page's appearance, its bizTag mark and optionally spm-cnt. onPageEnd
 * reports statisticExtraMap and page_id, snapshots all page properties into PageSpm.extras and
 * keeps a weak reference to the page so that getPageExtras can read them later. The spmC and spmD
 * held in PageTrackerHelper are shared state: updateStatisticPageInfo sets them and trackPageMark
 * clears them.
 */
package app.track2

import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.quanoto.modules.pagetrack.PageTrackerHelper
import com.quanoto.modules.speed.ViewWrapContext
import com.quanoto.modules.track.SpmUtils
import com.quanoto.modules.track.Tracker

import androidx.lifecycle.LifecycleOwner

import app.log.KLog
import fragment.TrackablePage

import java.lang.ref.WeakReference

private const val MODULE = "Track"
private const val TAG = "PageTracker"

object  PageTracker {

    /**
     * The last page passed to onPageEnd, held weakly so that tracking does not keep a finished
     * page alive; getPageExtras reads it.
     */
    private var lastPageRef: WeakReference<Any>? = null

    /**
     * 跳转到下个页面时,不将当前页面置为 back page 状态
     */
    @JvmStatic
    fun skipPageBack(pageObject: Any) {
        Tracker.skipPageBack(pageObject)
        KLog.debugFormatted(MODULE, TAG, "skipPageBack, page: %s", pageObject.javaClass.simpleName)
    }

    @Deprecated("同 updateNextPageProperties, 更改名称")
    @JvmStatic
    fun updateNextPageSpm(spm: String) {
        updateNextPageProperties(spm)
    }

    @JvmStatic
    @JvmOverloads
    fun updateNextPageProperties(spm: String, params: Map<String, String> = mapOf()) {
        // Copying params leaves the caller's map unchanged; any spm-url already present in params
        // is overwritten.
        val map = HashMap<String, String>(params)
        map["spm-url"] = spm
        Tracker.updateNextPageProperties3(map)
        KLog.debugFormatted(MODULE, TAG, "updateNextPageProperties, spm-url: %s", spm)
    }

    @JvmStatic
    fun updateNextPageUtParam(utParam: String) {
        Tracker.updateNextPageUtParam(utParam)
        KLog.debugFormatted(MODULE, TAG, "updateNextPageUtParam")
    }

    @JvmStatic
    fun updatePageName(pageObject: Any, pageName: String) {
        Tracker.updatePageName2(pageObject, pageName)
        KLog.debugFormatted(MODULE, TAG, "updatePageProperties, page: %s, nae: %s", pageObject.javaClass.simpleName, pageName)
    }

    @JvmStatic
    @JvmOverloads
    fun updatePageProperties(pageObject: Any, params: Map<String, String> = mapOf()) {
        updatePageSpmProperties(pageObject, params)
    }

    @JvmStatic
    @JvmOverloads
    fun updatePageSpmProperties(pageObject: Any, params: Map<String, String> = mapOf(), spmB: String? = null) {
        val map = HashMap<String, String>(params)
        // spm-cnt is added only when spmB is given; otherwise params are sent as they are.
        if(spmB != null) {
            val pageSpm = PageTrackerHelper.getPageSpm(pageObject)
            // With a stored PageSpm, assigning spmB rebuilds its spm, so spmA "a" and spmB "b"
            // give spm-cnt "a.b.0.0"; without one, the value is PageTrackerHelper.joinSpm(spmB)
            // followed by ".0.0".
            val spmC: String = if (pageSpm != null) {
                pageSpm.spmB = spmB
                joinSpm(pageSpm.spm, "0", "0")
            } else {
                joinSpm(PageTrackerHelper.joinSpm(spmB), "0", "0")
            }
            map["spm-cnt"] = spmC
        }

        Tracker.updatePageProperties2(pageObject, map)
        KLog.debugFormatted(MODULE, TAG, "updatePageProperties, page: %s", pageObject.javaClass.simpleName)
    }

    @JvmStatic
    fun updatePageUtParam(pageObject: Any, utParam: String){
        Tracker.updatePageUtParam(pageObject, utParam)
        KLog.debugFormatted(MODULE, TAG, "updatePageUtParam, page: %s", pageObject.javaClass.simpleName)
    }

    @JvmStatic
    fun updatePageUtParams(pageObject: Any, utParams: Map<String, String>){
        // The map is serialized with fastjson and sent as a single ut param string.
        val utParamsJson = JSON.toJSONString(utParams)
        updatePageUtParam(pageObject, utParamsJson)
    }

    /**
     * 为 view 设置曝光埋点
     */
    @JvmStatic
    fun trackView(view: View, spm: String, params: Map<String, String> = mapOf()) {
        val map = HashMap<String, String>(params)
        map.put("spm", spm)
        val wrapContext = ViewWrapContext.getCurrentContext(view.context)
        // Records the simple class name of the view's current wrap context under "class".
        map.put("class",wrapContext::class.java.simpleName)
        val word = normalizeSpm(spm)
        Tracker.setExposureTag(view, word, spm, map)
    }

    /**
     * Returns the position part that SpmUtils extracts from spm, or the whole spm when that part
     * is empty; the result serves as the exposure tag word or the event name.
     */
    private fun normalizeSpm(spm: String) : String{
        val position = SpmUtils.getSpmPosition(spm)
        return if (position.isEmpty()) spm else position
    }

    @JvmStatic
    fun trackViewClick(view: View, spm: String) {
        trackView(view, spm)
    }

    @JvmStatic
    fun trackDotClick(dotContext: TrackablePage, spmC: String, spmD: String? = null) {
        trackDot(dotContext, spmC, spmD)
    }

    @JvmStatic
    fun trackDot(dotContext: TrackablePage, spmC: String, spmD: String? = null, params: Map<String, String> = mapOf()) {
        val map = HashMap<String, String>(params)
        putSpm(dotContext, spmC, spmD, map)
        // The event name is spmC, the page id comes from SpmUtils.getSpmbPageId, and the full spm
        // travels in the map.
        Tracker.trackEvent(SpmUtils.getSpmbPageId(dotContext), spmC, map)
    }

    @JvmStatic
    fun trackDotSpm(dotContext: TrackablePage, spm: String, params: Map<String, String> = mapOf()) {
        val map = HashMap<String, String>(params)
        map.put("spm", spm)
        // Unlike trackDot, the spm is used as given and its normalized form becomes the event
        // name.
        Tracker.trackEvent(SpmUtils.getSpmbPageId(dotContext), normalizeSpm(spm), map)
    }

    @JvmStatic
    @JvmOverloads
    fun trackDotEventSimple(dotContext: TrackablePage, spmC: String, spmD: String? = null) {
        trackDotEvent(dotContext, spmC, spmD)
    }

    @JvmStatic
    fun trackDotEvent(dotContext: TrackablePage, spmC: String, spmD: String? = null, params: Map<String, String> = mapOf()) {
        val map = HashMap<String, String>(params)
        putSpm(dotContext, spmC, spmD, map)
        // Same map as trackDot, but sent through trackCustomEvent instead of trackEvent.
        Tracker.trackCustomEvent(SpmUtils.getSpmbPageId(dotContext), spmC, map)
    }

    @JvmStatic
    @JvmOverloads
    fun trackDotView(dotContext: TrackablePage, view: View, spmC: String, spmD: String? = null, params: Map<String, String> = mapOf()){
        val map = HashMap<String, String>(params)
        // A missing spmD becomes "0"; for example, page spm "a.b" with spmC "list" gives
        // "a.b.list.0".
        val buildSpm = if (spmD == null) buildSpm(dotContext, spmC, "0") else buildSpm(dotContext, spmC, spmD)

        map.put("spm", buildSpm)

        val wrapContext = ViewWrapContext.getCurrentContext(view.context)
        map.put("class",wrapContext::class.java.simpleName)
        // The tag word is the raw spmC, whereas trackView uses the normalized spm.
        val word = spmC
        Tracker.setExposureTag(view, word, buildSpm, map)

    }

    /**
     * Writes the full spm under "spm", overwriting any value for that key in the map.
     */
    fun putSpm(dotContext: TrackablePage, spmC: String, spmD: String?, map:MutableMap<String,String>){
        map.put("spm", if (spmD == null) buildSpm(dotContext, spmC, "0") else buildSpm(dotContext, spmC, spmD))
    }

    @JvmStatic
    fun buildSpm(context: TrackablePage, spmC: String = "0", spmD: String = "0"): String {
        // Uses the page's stored PageSpm.spm when one exists, otherwise PageTrackerHelper.joinSpm
        // of spmbPageID, then appends spmC and spmD, each defaulting to "0".
        val spmB = context.spmbPageID
        val pageSpm = resolvePageSpm(context, spmB)
        return joinSpm(pageSpm, spmC, spmD)
    }
    @JvmStatic
    public fun getSpm(context: TrackablePage, spmC: String): String {
        return buildSpm(context, spmC, "0")
    }

    @JvmStatic
    fun getCurrentSpm():String{
        // Returns an empty string when PageTrackerHelper holds no spmC.
        return PageTrackerHelper.spmC ?: ""
    }

    @JvmStatic
    fun getPageSpm(context: TrackablePage): String {
        // Prefers the stored PageSpm's spmB, which updatePageSpmProperties may have changed, over
        // the page's declared spmbPageID.
        return PageTrackerHelper.getPageSpm(context)?.spmB ?: context.spmbPageID
    }

    private fun resolvePageSpm(pageObject: Any, spmB: String): String {
        return PageTrackerHelper.getPageSpm(pageObject)?.spm ?: PageTrackerHelper.joinSpm(spmB)
    }

    /**
     * Joins the parts with dots and checks none of them, so "a.b", "c" and "d" give "a.b.c.d".
     */
    private fun joinSpm(spmB: String, spmC: String = "0", spmD: String = "0"): String {
        return "$spmB.$spmC.$spmD"
    }

    @JvmStatic
    fun onPageCreated(owner: LifecycleOwner, context: TrackablePage) {
        val spmB = context.spmbPageID
        PageTrackerHelper.buildPageSpm(owner, context,spmB)
        KLog.debugFormatted(MODULE, TAG, "onPageCreated, spmb: %s", spmB)
    }

    @JvmStatic
    @JvmOverloads
    fun onPageStarted(pageObject: Any, pageName: String, spmB: String? = null) {
        // 页面追踪
        Tracker.pageAppear(pageObject, pageName)
        KLog.debugFormatted(MODULE, TAG, "onPageStarted, page: %s", pageName)
        // 标签
        trackPageMark(pageObject, pageName)
        // spm-cnt is registered only when spmB is given; onDotPageStarted always passes the page's
        // spmbPageID.
        if (spmB != null) {
            // 注册 spm-cnt
            updatePageSpmProperties(pageObject, spmB = spmB)
        }
    }

    @JvmStatic
    fun onDotPageStarted(context: TrackablePage) {
        // The page name passed here is SpmUtils.getSpmbPageId(context), the same value that
        // updateStatisticPageInfo stores as spmD, so trackPageMark can match it.
        onPageStarted(context, SpmUtils.getSpmbPageId(context), context.spmbPageID)
    }

    fun attachPageExtras(pageObject: Any) {
        val pageSpm = PageTrackerHelper.getPageSpm(pageObject)
        // The snapshot is taken once: a page without a PageSpm is skipped, and extras that are
        // already set are never replaced.
        if (pageSpm == null || pageSpm.extras != null) return

        // 记录页面的全部属性
        val extra = Tracker.getPageAllProperties(pageObject)
        pageSpm.extras = extra
    }

    fun getPageExtras(): Map<String, String>? {
        // Returns null when no page has ended yet or the last ended page has been
        // garbage-collected.
        val pageObject = lastPageRef?.get() ?: return null
        val pageSpm = PageTrackerHelper.getPageSpm(pageObject)
        return pageSpm?.extras
    }

    fun sendExtraMap(dotContext: TrackablePage) {
        // 合并页面已有属性与 statisticExtraMap，有结果时更新到页面属性
        val existProps = Tracker.getPageProperties(dotContext)
        val pageExtraMap = dotContext.statisticExtraMap
        val mergeAbsentValues = SpmUtils.mergeAbsentValues(existProps as Map<String, String>?, pageExtraMap)

        // Tracker is called only when the merge yields a non-empty map.
        if (!mergeAbsentValues.isNullOrEmpty()) {
            Tracker.updatePageProperties2(dotContext, mergeAbsentValues)
        }
    }

    @JvmStatic
    fun onPageEnd(pageObject: Any) {
        // For a TrackablePage, these updates are sent before attachPageExtras reads all page
        // properties and before pageDisappear.
        if (pageObject is TrackablePage) {
            sendExtraMap(pageObject) //上报页面的 statisticExtraMap 参数
            val statisticExtraMap = pageObject.statisticExtraMap
            updatePageId(pageObject, statisticExtraMap?.get("page_id"))
        }
        attachPageExtras(pageObject)
        Tracker.pageDisappear(pageObject)
        // Stored after the snapshot, so getPageExtras returns the extras of this page.
        lastPageRef = WeakReference(pageObject)
        KLog.debugFormatted(MODULE, TAG, "onPageEnd, page: %s", pageObject.javaClass.simpleName)
    }

    private fun trackPageMark(pageObject: Any, pageTitle: String) {
        // 当前页面与记录的 spmD 一致时，清空 spmC、spmD
        val matchesSpmD = PageTrackerHelper.spmD == pageTitle
        if(matchesSpmD){
            PageTrackerHelper.spmC = null
            PageTrackerHelper.spmD = null
        }
        // 上报页面的业务标记
        val bizTag = PageTrackerHelper.getPageSpm(pageObject)?.bizTag
        // kla_mark is sent only when the page's PageSpm has a non-null bizTag.
        bizTag?.let {
            Tracker.updatePageProperties2(pageObject, mapOf("kla_mark" to it))
        }
    }

    fun updateStatisticPageInfo(context: TrackablePage, pageId:String?, keywords:String?, pageType:String?, keywordType:String?) {
        // Only pages that PageTrackerHelper.isEntryPage accepts record statistic info.
        if (!PageTrackerHelper.isEntryPage(context.statisticPageType)) {
            return
        }

        // pageType is used as the ut param only for pages that isNeedUtParamPage accepts; for
        // other pages it is dropped.
        var utParam = pageType
        if (!PageTrackerHelper.isNeedUtParamPage(context.statisticPageType)) {
            utParam = null
        }

        // At least one of pageId, keywords or utParam must be non-empty; for example, pageId ""
        // with null keywords and utParam leaves the shared spmC and spmD as they were.
        if ((pageId != null && pageId.isNotEmpty()) || (keywords != null && keywords.isNotEmpty()) || (utParam != null && utParam.isNotEmpty())) {
            val spmIn = SpmUtils.buildUtParamJson(utParam, pageId, keywords, keywordType)
            PageTrackerHelper.spmC = spmIn
            // spmD records this page's id, so trackPageMark clears both values when a page started
            // under that name matches it.
            PageTrackerHelper.spmD = SpmUtils.getSpmbPageId(context)
        }
    }

    fun updatePageId(pageObject: Any, pageId:String?) {
        val pageProperties = HashMap<String, String>(2)
        // A null or empty pageId leaves the map empty, and nothing at all is sent.
        if (!TextUtils.isEmpty(pageId)) {
            pageProperties["page_id"] = pageId!!
        }

        if (pageProperties.isNotEmpty()) {
            Tracker.updatePageProperties2(pageObject, pageProperties)

            // The same single entry is also sent as a JSON ut param, for example {"page_id":"42"}.
            val utParam = JSON.toJSONString(pageProperties)
            updatePageUtParam(pageObject, utParam)
        }
    }

}
