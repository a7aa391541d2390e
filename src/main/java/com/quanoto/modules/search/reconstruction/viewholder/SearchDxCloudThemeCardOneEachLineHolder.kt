/*
 * Renders a cloud theme card model as one full-width list item by building a PelriTo/DinamicX view
 * from the template described in the model and placing it in a container layout. bindVM checks the
 * template descriptor and builds a DXTemplateItem from it. It then asks DxViewHolderUtils whether
 * the view already in itemView can be reused for that template and data. If so, only the exposure
 * spm and scm are rebound. Otherwise it fetches the template from the shared engine held by
 * SearchPelriToEngineManager, creates a root view, renders the model's JSON into it and swaps it
 * into itemView. Each failure logs, reports a TemplateTrack code and returns before itemView is
 * changed.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.support.annotation.Keep
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.holder.BaseSearchHolder
import search.pelrito.SearchDxTwoColumnAdapter
import track.TemplateTrack
import app.search.dx2.DxViewHolderUtils
import com.quanoto.modules.search.reconstruction.dx.SearchPelriToEngineManager
import com.quanoto.modules.search.reconstruction.model.SearchCloudThemeCardInfo
import com.quanoto.modules.search.reconstruction.model.template
import com.quanoto.modules.search.reconstruction.model.trackInfo
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.exposure.ExposureTracker
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.codetrack.sdk.util.ReportUtil
import com.taobao.tao.log.TLog

@ItemBinding(model = SearchCloudThemeCardInfo::class, modelType = 2009)
public class SearchDxCloudThemeCardOneEachLineHolder(itemView: View) : BaseSearchHolder<SearchCloudThemeCardInfo>(itemView) {

    companion object {
        init {
            ReportUtil.addClassCallTime(223427108)
        }
    }

    @Keep
    public class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-330903419)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * The container layout that the PelriTo root view is added into.
         */
        override fun get(): Int {
            return R.layout.search_itemview_cloudthemecard_one_perline_container
        }

    }

    /**
     * A null adapter returns at once, so nothing is bound or tracked.
     */
    override fun bindVM(t: SearchCloudThemeCardInfo?, position: Int, adapter: AdapterContext?) {
        adapter ?: return
        // The descriptor is rejected when name or url is null or empty, or when version is exactly
        // 0. This is reported as code 10001.
        if (TextUtils.isEmpty(t?.onePerLineCloudTopicDxDataView?.template?.name) || t?.onePerLineCloudTopicDxDataView?.template?.version == 0L || TextUtils.isEmpty(t?.onePerLineCloudTopicDxDataView?.template?.url)) {
            TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_info_is_null ---> ${t?.onePerLineCloudTopicDxDataView?.template}")
            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10001", "template info -->${t?.onePerLineCloudTopicDxDataView?.template}")
            return
        }

        val dxTemplateItem = DXTemplateItem()
        dxTemplateItem.name = t?.onePerLineCloudTopicDxDataView?.template?.name
        dxTemplateItem.version = t?.onePerLineCloudTopicDxDataView?.template?.version
                ?: throw NullPointerException()
        dxTemplateItem.templateUrl = t?.onePerLineCloudTopicDxDataView?.template?.url

        // The reuse check gets the same template item, the same JSON form of the data and the same
        // engine that a fresh render would use. On reuse only the exposure binding is refreshed
        // and no view is created.
        if (DxViewHolderUtils.canReuseView(itemView, dxTemplateItem, JSON.toJSON(t?.onePerLineCloudTopicDxDataView) as JSONObject, SearchPelriToEngineManager.getInstance().getEngine())) {
            ExposureTracker.bindSpm(itemView, t?.onePerLineCloudTopicDxDataView?.trackInfo?.utSpm, t?.onePerLineCloudTopicDxDataView?.trackInfo?.utScm)
            TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "SearchDxCloudThemeCardOneEachLineHolder multiplexingCheck    -->  复用   position   $position")
            return
        } else {
            TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "SearchDxCloudThemeCardOneEachLineHolder multiplexingCheck     -->  未复用   position   $position")
            //从引擎获取模板
            val helper = SearchPelriToEngineManager.getInstance()
            // fetchTemplate can yield null, for example when the template is not available to the
            // engine. That case is reported as code 10003 before any view is created.
            val template = helper.getEngine().fetchTemplate(dxTemplateItem)
            if (template == null) {
                TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   $position")
                TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10003", "template info -->$dxTemplateItem")
                return
            }
            val instance = SearchPelriToEngineManager.getInstance()
            val createView = instance.getEngine().createView(context, template)

            // createView returns a result wrapper rather than throwing. Its error is logged and
            // reported as code 10004, and the wrapped view is not used.
            if (createView.hasError()) {
                TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "create DX rootView with error ---->" + "${createView.dxError?.toString()}")
                TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10004", "error info -->${createView.dxError?.toString()}")
                return
            }

            //渲染数据
            val pelriToEngineManager = SearchPelriToEngineManager.getInstance()
            // The data is converted to JSON again here, so the render uses the same JSON form that
            // the reuse check was given.
            pelriToEngineManager.getEngine().renderTemplate(createView.result, JSON.toJSON(t?.onePerLineCloudTopicDxDataView) as JSONObject)

            // A root with no children means rendering produced nothing. The download is started at
            // most once per template under the "search" record key, and only by the item whose
            // adapterPosition equals the span count. For example, with spanCount 2 that is
            // position 2. With an adapter other than SearchDxTwoColumnAdapter it is position 0.
            if ((createView.result as DXRootView).childCount == 0) {
                if (!DxViewHolderUtils.hasTemplate(dxTemplateItem, "search")) {
                    // span is the adapter's headerCount for SearchDxTwoColumnAdapter and 0
                    // otherwise. So the test below holds only for the first position after the
                    // headers. For example, with headerCount 1 that is adapterPosition 1.
                    val span = if (adapter is SearchDxTwoColumnAdapter) adapter.headerCount else 0
                    //仅由首个位置触发模板下载
                    if (adapterPosition - span == 0) {
                        // The template is recorded under "search" before the download starts.
                        // Later empty renders of it then take the branch that reports code 10008
                        // instead of downloading again.
                        DxViewHolderUtils.addTemplate(dxTemplateItem, "search")
                        SearchPelriToEngineManager.getInstance().getEngine().downLoadTemplates(listOf(dxTemplateItem))
                        TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty ---->" + "$dxTemplateItem")
                        TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10007", "template info -->$dxTemplateItem")
                    }
                } else {
                    TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty with template exist---->" + "$dxTemplateItem")
                    TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxCloudThemeCardOneEachLineHolder", "10008", "template info -->$dxTemplateItem")
                }
                // Returning here keeps whatever view itemView already held, because the container
                // is only cleared after a non-empty render.
                return
            }

            (itemView as ViewGroup).removeAllViews()
            (itemView as ViewGroup).addView(createView.result)
            TemplateTrack.trackTemplateSuccess(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder")

            // Exposure spm and scm are bound only after the new view is attached, the same as on
            // the reuse path.
            ExposureTracker.bindSpm(itemView, t?.onePerLineCloudTopicDxDataView?.trackInfo?.utSpm, t?.onePerLineCloudTopicDxDataView?.trackInfo?.utScm)
        }
    }

    /**
     * Delegates unchanged to the base holder, so exposure tracking adds nothing specific to this
     * card.
     */
    override fun bindExposureTrack(t: SearchCloudThemeCardInfo?, exposureTrack: ExposureTrack): ExposureTrack {
        return super.bindExposureTrack(t, exposureTrack)
    }

}
