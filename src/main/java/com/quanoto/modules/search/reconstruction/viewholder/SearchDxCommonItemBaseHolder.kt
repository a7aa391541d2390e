/*
 * Provides two shared steps for DinamicX search item holders: checking the template metadata
 * carried by a SearchDxCommonItemInfo, and turning a DXTemplateItem plus cell JSON into a rendered
 * DXRootView. Both steps use the DX engine held by the SearchActivityPelriToEngineManager
 * singleton. Each failure is logged through TLog and reported through SearchErrorReporter with its
 * own code string, and the item name falls back to "CommonDxItem" when it is empty. Failures
 * return false or null to the caller.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.search.reconstruction.adapter.SearchDxAdapter
import com.quanoto.modules.search.reconstruction.dx.SearchActivityPelriToEngineManager
import com.quanoto.modules.search.reconstruction.model.SearchDxCommonItemInfo
import com.quanoto.modules.search.reconstruction.report.SearchErrorReporter
import com.quanoto.modules.search.reconstruction.template.SearchDxTemplateHelper
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.codetrack.sdk.util.ReportUtil
import com.taobao.tao.log.TLog

abstract class SearchDxCommonItemBaseHolder(view: View?) : BaseDxViewHolder<SearchDxCommonItemInfo>(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(-2010365734)
        }
    }

    /**
     * Returns true only when every template the item's layout needs has a non-empty name, a
     * non-empty url, and a version that is either null or non-zero. A null info returns false
     * without reporting; any other failure is logged and reported with code 10001.
     */
    protected fun checkDxTemplate(info: SearchDxCommonItemInfo?, itemName: String?): Boolean {
        if (info == null) {
            return false
        }
        // Type 2 carries one template. Every other type value, including unknown ones, goes to the
        // branch that needs both the one-per-line and the two-per-line card templates.
        if (info.type == 2) {
            val oneTypeTemplate = info.oneTypeTemplate
            if (oneTypeTemplate != null && !TextUtils.isEmpty(oneTypeTemplate.name)
                    && (oneTypeTemplate.version == null || oneTypeTemplate.version != 0L) && !TextUtils.isEmpty(oneTypeTemplate.url)) {
                return true
            }
            TLog.loge("SearchTlog", "SearchDxCommonOneTypeItemInfo", "dx_template_info_is_null ---> " + if (oneTypeTemplate == null) null else oneTypeTemplate.toString())
            SearchErrorReporter.reportError(context, if (TextUtils.isEmpty(itemName)) "CommonDxItem" else itemName, "SearchDxCommonItemBaseHolder", "10001", "template info -->" + if (oneTypeTemplate == null) null else oneTypeTemplate.toString())
        } else {
            val twoTypeTemplate = info.twoTypeTemplate
            if (twoTypeTemplate != null) {
                val commonCardTemplateOneEachLine = twoTypeTemplate.dxCommonCardTemplateOneEachLine
                val commonCardTemplateTwoEachLine = twoTypeTemplate.dxCommonCardTemplateTwoEachLine
                // Both templates must pass. If either one is missing or fails a check, control
                // drops to the shared report below, which prints the whole twoTypeTemplate.
                if (commonCardTemplateOneEachLine != null && commonCardTemplateTwoEachLine != null) {
                    if ((!TextUtils.isEmpty(commonCardTemplateOneEachLine.name) && (commonCardTemplateOneEachLine.version == null ||
                                    commonCardTemplateOneEachLine.version != 0L) && !TextUtils.isEmpty(commonCardTemplateOneEachLine.url) && !TextUtils.isEmpty(commonCardTemplateTwoEachLine.name) && (commonCardTemplateTwoEachLine.version == null || commonCardTemplateTwoEachLine.version != 0L)
                                    && !TextUtils.isEmpty(commonCardTemplateTwoEachLine.url))) {
                        return true
                    }
                }
            }
            TLog.loge("SearchTlog", "SearchDxCommonTwoTypeItemInfo", "dx_template_info_is_null ---> " + if (twoTypeTemplate == null) null else twoTypeTemplate.toString())
            SearchErrorReporter.reportError(context, if (TextUtils.isEmpty(itemName)) "CommonDxItem" else itemName, "SearchDxCommonItemBaseHolder", "10001", "template info -->" + if (twoTypeTemplate == null) null else twoTypeTemplate.toString())
        }
        return false
    }

    /**
     * Builds the view in three engine steps: fetch, create, then render. It returns null at the
     * first step that fails, using report code 10003 or 10004, so null means there is no usable
     * view. A root is returned only if rendering left it with at least one child.
     */
    protected fun createAndRenderDXView(templateItem: DXTemplateItem?, cellData: JSONObject?, position: Int, adapter: BrickAdapter?, itemName: String?): DXRootView? {
        var dxRootView: DXRootView? = null
        if (templateItem == null) {
            return dxRootView
        }
        // A null result means the engine could not supply the template; this branch only reports
        // it and downloads nothing.
        val template = SearchActivityPelriToEngineManager.getInstance().dxEngine.fetchTemplate(templateItem)
        if (template == null) {
            TLog.loge("SearchTlog", "SearchDxCommonItemBaseHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   " + position)
            SearchErrorReporter.reportError(context, if (TextUtils.isEmpty(itemName)) "CommonDxItem" else itemName, "SearchDxCommonItemBaseHolder", "10003", "template info -->$templateItem")
            return dxRootView
        }
        // createView signals failure through the result's error flag rather than a null view, so
        // hasError is checked before the view is cast and rendered.
        val result = SearchActivityPelriToEngineManager.getInstance().dxEngine.createView(context, template)
        if (result.hasError()) {
            TLog.loge("SearchTlog", "SearchDxCommonItemBaseHolder", "create DX rootView with error ---->" + if (result.dxError == null) null else result.dxError.toString())
            SearchErrorReporter.reportError(context, if (TextUtils.isEmpty(itemName)) "CommonDxItem" else itemName, "SearchDxCommonItemBaseHolder", "10004", "error info -->" + if (result.dxError == null) null else result.dxError.toString())
            return dxRootView
        }
        SearchActivityPelriToEngineManager.getInstance().dxEngine.renderTemplate(result.result as DXRootView?, cellData)
        // An empty root after rendering counts as a failed render, and null is returned in every
        // case under this branch.
        if ((result.result as DXRootView?)!!.childCount == 0) {
            // A template already recorded under "search", for example by the download path below,
            // is reported as 10008 instead of being downloaded again.
            if (SearchDxTemplateHelper.isTemplateRecorded(templateItem, "search")) {
                TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty with template exist---->$templateItem")
                SearchErrorReporter.reportError(context, if (TextUtils.isEmpty(itemName)) "CommonDxItem" else itemName, "SearchDxCommonItemBaseHolder", "10008", "template info -->$templateItem")
            } else {
                // headerSize is the adapter's spanCount for a SearchDxAdapter and 0 for any other
                // adapter. For example, with spanCount 2 only the holder at adapterPosition 2
                // passes the next check, while with any other adapter only position 0 passes.
                val headerSize = if (adapter is SearchDxAdapter) adapter.spanCount else 0
                // Only one position starts the download and reports 10007, so each empty card does
                // not request it separately. Holders at other positions return null without
                // logging or reporting.
                if (adapterPosition - headerSize == 0) {
                    // Record the template so the download is triggered only once
                    SearchDxTemplateHelper.recordTemplate(templateItem, "search")
                    val templateList: MutableList<DXTemplateItem?> = ArrayList()
                    templateList.add(templateItem)
                    SearchActivityPelriToEngineManager.getInstance().dxEngine.downLoadTemplates(templateList)
                    TLog.loge("SearchTlog", "SearchDxCommonItemBaseHolder", "dx_template_render_empty ---->$templateItem")
                    SearchErrorReporter.reportError(context, if (TextUtils.isEmpty(itemName)) "CommonDxItem" else itemName, "SearchDxCommonItemBaseHolder", "10007", "template info -->$templateItem")
                }
            }
        } else {
            dxRootView = result.result as DXRootView?
        }
        return dxRootView
    }
}
