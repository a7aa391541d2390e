/*
 * Binds a search card model to a DinamicX view. It builds a template descriptor from the model's
 * twoPerLineCloudTopicDxDataView, first tries to reuse whatever view itemView already holds, and
 * otherwise fetches, creates and renders a new DXRootView through the single engine from
 * SearchPelriToEngineManager. Each failing step logs through TLog, reports a numeric code through
 * TemplateTrack and returns. A render with no children either asks for a re-download, only from
 * the first card and only once per template, or just reports the empty render, using the "search"
 * registry in DxViewHolderUtils to tell which. The nested LayoutId supplies the layout resource
 * for the item.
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

@ItemBinding(model = SearchCloudThemeCardInfo::class, modelType = 2010)
class SearchDxCloudThemeCardTwoEachLineHolder(view: View) : BaseSearchHolder<SearchCloudThemeCardInfo>(view) {
    companion object {
        init {
            // Runs once when the companion object is initialized and passes a numeric id to
            // ReportUtil.
            ReportUtil.addClassCallTime(290816906)
        }
    }

    /**
     * Binding does nothing when adapter is null. Every early return leaves itemView with its
     * previous children.
     */
    override fun bindVM(model: SearchCloudThemeCardInfo?, position: Int, adapter: AdapterContext?) {
        if (adapter != null) {
            // Name and url are required, and a version of 0 counts as missing; a version that is
            // absent is left unset below.
            if (model?.twoPerLineCloudTopicDxDataView != null && model?.twoPerLineCloudTopicDxDataView?.template != null
                    && !TextUtils.isEmpty(model?.twoPerLineCloudTopicDxDataView?.template?.name)
                    && model?.twoPerLineCloudTopicDxDataView?.template?.version != 0L
                    && !TextUtils.isEmpty(model?.twoPerLineCloudTopicDxDataView?.template?.url)) {
                // The same descriptor keys the reuse check, the template fetch and the re-download
                // registry, so all three refer to one name, version and url.
                val dxTemplateItem = DXTemplateItem()
                dxTemplateItem.name = model?.twoPerLineCloudTopicDxDataView?.template?.name
                // When version is null, the assignment is skipped and DXTemplateItem keeps its own
                // default.
                model?.twoPerLineCloudTopicDxDataView?.template?.version?.let { dxTemplateItem.version = it }
                dxTemplateItem.templateUrl = model?.twoPerLineCloudTopicDxDataView?.template?.url
                val dxRoot = itemView

                //复用检测
                val multiReuseItem = DxViewHolderUtils.canReuseView(dxRoot, dxTemplateItem, JSON.toJSON(model?.twoPerLineCloudTopicDxDataView) as JSONObject, SearchPelriToEngineManager.getInstance().engine)
                // On reuse, only the spm and scm exposure binding is refreshed. The method returns
                // before any fetch, create or render.
                if (multiReuseItem) {
                    ExposureTracker.bindSpm(itemView, model?.twoPerLineCloudTopicDxDataView?.trackInfo?.utSpm, model?.twoPerLineCloudTopicDxDataView?.trackInfo?.utScm)
                    TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "SearchDxCloudThemeCardTwoEachLineHolder" + " multiplexingCheck    -->  复用   position   " + position)
                    return

                } else {
                    TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "SearchDxCloudThemeCardTwoEachLineHolder" + " multiplexingCheck     -->  未复用   position   " + position)
                }
                // A null template means the engine could not supply this descriptor. It is
                // reported as 10003 and the card stays unrendered.
                val template = SearchPelriToEngineManager.getInstance().engine.fetchTemplate(dxTemplateItem)
                if (template == null) {
                    TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   $position")
                    TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder","10003", "template info -->$dxTemplateItem")
                    return
                }
                val rootView: View
                // Creation errors are reported as 10004 with the engine's error text. Nothing is
                // rendered in that case.
                val result = SearchPelriToEngineManager.getInstance().engine.createView(context, template)
                if (result.hasError()) {
                    TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "create DX rootView with error ---->" + result.getDxError()?.toString())
                    TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder","10004", "error info -->" + result.getDxError()?.toString())
                    return
                }
                // The model data is converted to JSON again here. Rendering therefore uses the
                // same content that the reuse check saw.
                SearchPelriToEngineManager.getInstance().engine.renderTemplate((result.result as View) as DXRootView, JSON.toJSON(model?.twoPerLineCloudTopicDxDataView) as JSONObject?)
                rootView = result.result as View
                // A root with zero children counts as an empty render. In both empty branches the
                // new root is never attached to itemView.
                if ((rootView as DXRootView).getChildCount() == 0) {
                    if (!DxViewHolderUtils.hasTemplate(dxTemplateItem, "search")) {
                        // spanCount is 0 for any adapter other than SearchDxTwoColumnAdapter. The trigger
                        // position is therefore 0 there; with SearchDxTwoColumnAdapter and a spanCount of 2
                        // it is adapterPosition 2.
                        val spanCount =
                                if (adapter is SearchDxTwoColumnAdapter) {
                                    (adapter as SearchDxTwoColumnAdapter?)!!.headerCount
                                } else {
                                    0
                                }
                        // Only the first card of the list records the template and triggers its re-download
                        if (adapterPosition - spanCount == 0) {
                            // Registering before the download sends later empty renders of this
                            // template to the else branch. They are reported as 10008 instead of
                            // downloading again.
                            DxViewHolderUtils.addTemplate(dxTemplateItem, "search")
                            SearchPelriToEngineManager.getInstance().engine.downLoadTemplates(listOf<DXTemplateItem>(dxTemplateItem))
                            TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "dx_template_render_empty ---->$dxTemplateItem")
                            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder","10007", "template info -->" + dxTemplateItem)
                        }
                    } else {
                        // The template is already registered, so the empty render is only logged
                        // and reported under the "GoodsCard" category.
                        TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "dx_template_render_empty with template exist---->$dxTemplateItem")
                        TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxCloudThemeCardTwoEachLineHolder", "10008", "template info -->" + dxTemplateItem)
                    }
                } else {
                    (itemView as ViewGroup).removeAllViews()
                    (itemView as ViewGroup).addView(result.result as View)
                    // Success is reported only after the new root has replaced all earlier
                    // children of itemView. The casts need itemView to be a ViewGroup.
                    TemplateTrack.trackTemplateSuccess(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder")
                    ExposureTracker.bindSpm(itemView, model?.twoPerLineCloudTopicDxDataView?.trackInfo?.utSpm, model?.twoPerLineCloudTopicDxDataView?.trackInfo?.utScm)
                }
            } else {
                // Reached when the data view or template is null, the name or url is empty, or the
                // version is 0. The reported template info may itself be null.
                TLog.loge("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "dx_template_info_is_null ---> " + model?.twoPerLineCloudTopicDxDataView?.template)
                TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder", "10001", "template info -->" + model?.twoPerLineCloudTopicDxDataView?.template)
            }

        }
    }

    /**
     * Adds nothing to the base exposure tracking and returns the builder from BaseSearchHolder
     * unchanged.
     */
    override fun bindExposureTrack(model: SearchCloudThemeCardInfo?, trackBuilder: ExposureTrack?): ExposureTrack {
        return super.bindExposureTrack(model, trackBuilder)
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                // Passes two numeric ids to ReportUtil when this companion object is initialized.
                ReportUtil.addClassCallTime(1934080479)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * Returns the fixed layout resource R.layout.layout_id_20 through the LayoutIdProvider
         * interface.
         */
        override fun get(): Int = R.layout.layout_id_20
    }
}
