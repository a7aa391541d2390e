/*
 * Holds the shared page-tracking state. init stores spmA and the two page-name sets. buildPageSpm
 * and joinSpm read spmA, so init must run first, or buildPageSpm throws on the null spmA.
 * buildPageSpm caches one PageSpm per page object until its owner's ON_DESTROY, and getPageSpm
 * reads that cache.
 */
package com.quanoto.modules.pagetrack

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.track2.PageSpm
import java.util.concurrent.ConcurrentHashMap

@Suppress("unused")
object PageTrackerHelper {

    private var spmA: String? = null

    var spmC: String? = null

    var spmD: String? = null

    /**
     * 页面对象跟PageSpm的映射
     */
    private val pageSpms: MutableMap<Any, PageSpm> = ConcurrentHashMap()

    private var entryPages: Set<String>? = null

    private var needUtParamPages: Set<String>? = null

    fun buildPageSpm(owner: LifecycleOwner, pageObject: Any, spmB: String): PageSpm {
        val pageSpm = PageSpm(spmA!!, spmB, spmC)
        // A second call for the same page object replaces the earlier mapping.
        pageSpms[pageObject] = pageSpm
        // 页面销毁时移除映射
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
                pageSpms.remove(pageObject)
            }
        })
        return pageSpm
    }

    fun getPageSpm(pageObject: Any): PageSpm? {
        return pageSpms[pageObject]
    }

    /**
     * 拼接SPM码，返回SPM全路径
     * @param spmB spmB
     * @return 完整SPM码
     */
    fun joinSpm(spmB: String): String {
        // Before init, spmA is null and the result reads "null.<spmB>".
        return "$spmA.$spmB"
    }

    fun isEntryPage(pageName: String): Boolean {
        // Returns false before init, because a null set makes the check false.
        return entryPages?.contains(pageName) == true
    }

    fun isNeedUtParamPage(pageName: String): Boolean {
        return needUtParamPages?.contains(pageName) == true
    }

    fun init(spmA: String, entryPages: Set<String>, needUtParamPages: Set<String>) {
        this.spmA = spmA
        this.entryPages = entryPages
        this.needUtParamPages = needUtParamPages
    }
}
