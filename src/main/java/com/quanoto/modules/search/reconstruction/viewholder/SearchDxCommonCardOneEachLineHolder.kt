/*
 * Renders a search result card through DinamicX from the model's onePerLineCloudTopicDxDataView
 * and handles taps on its "list-pit_words" items. bindVM stores the adapter, position and model,
 * takes the DinamicX engine from a SearchDxTwoColumnAdapter, then reads and checks the "template"
 * object. If the existing item view can be reused, bindVM only reports exposure. Otherwise it
 * fetches, creates and renders the template, puts the new root into itemView, and reports success
 * or a numbered failure code through TemplateTrack. onDxItemActionClick reads the adapter and
 * position saved by bindVM, so it needs a prior bind.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.search.model.KeyRecommend
import com.quanoto.modules.search.reconstruction.model.DxCardTrackInfo
import com.quanoto.modules.search.reconstruction.model.SearchCloudThemeCardInfo
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.codetrack.sdk.util.ReportUtil

import com.taobao.tao.log.TLog
import com.quanoto.modules.search.holder.BaseSearchHolder
import search.pelrito.SearchDxTwoColumnAdapter
import track.TemplateTrack
import app.search.dx2.DxViewHolderUtils
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.exposure.ExposureTracker

@ItemBinding(model = SearchCloudThemeCardInfo::class, modelType = 2009)
class SearchDxCommonCardOneEachLineHolder(view: View) : BaseSearchHolder<SearchCloudThemeCardInfo>(view) {
    /**
     * The model from the last bindVM call, returned by getData; it is null before the first bind.
     */
    private var model: SearchCloudThemeCardInfo? = null

    companion object {
        /**
         * Runs once, when the class is first initialized, and records a class-call marker through
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(672757165)
        }
    }

    /**
     * Supplies this holder's layout resource; the fresh-render path in bindVM later removes
     * itemView's children and adds the DinamicX root in their place.
     */
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(450789148)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.layout_id_27
        }

    }

    /**
     * Replaced on every bindVM call; getAdapter returns it and the click handler passes it to
     * sendAction.
     */
    private var innerAdapter: AdapterContext? = null

    override fun getAdapter(): AdapterContext? {
        return innerAdapter
    }

    /**
     * Used for the reuse check, template fetch, view creation, rendering and template download in
     * bindVM.
     */
    private lateinit var pelriToEngine: DinamicXEngine
    /**
     * Position from the last bindVM call; the click handler unwraps it with !!, so it must be set
     * before any item action arrives.
     */
    private var holderPosition: Int? = null
    /**
     * Plain item clicks do nothing in this holder.
     */
    override fun onDxItemClick(event: DXEvent?, args: Array<out Any>?) {
    }

    /**
     * Handles only the "list-pit_words" action and ignores every other actionType. args must hold
     * at least four entries, and args[3] must be a numeric String: "2" becomes 2, while a
     * non-numeric value throws NumberFormatException.
     */
    override fun onDxItemActionClick(event: DXEvent?, args: Array<out Any>?, actionType: String?, trackInfo: DxTrackInfo?, runtimeContext: DXRuntimeContext?) {
        if ("list-pit_words" == actionType) {
            // Converts args[2] to a JSON string and parses it back, which turns the argument into
            // a RecommendKeyWord whatever its runtime type.
            val recommendKeyWord = JSON.parseObject(JSON.toJSONString(args!![2]), KeyRecommend.RecommendKeyWord::class.java)
            sendAction(innerAdapter, holderPosition!!, (args!![3] as String).toInt(), recommendKeyWord)
            // The UT click event copies scm, spm and log map from trackInfo, and all three are
            // null when trackInfo is null.
            val action: BaseAction = UTClickAction().startBuild().buildUTScm(trackInfo?.utScm).buildUTSpm(trackInfo?.utSpm).buildUTLogMap(trackInfo?.utLogMap).commit()
            TrackHelper.trackAction(context, action)
        }
    }

    /**
     * Long clicks and other DX actions are ignored by this holder.
     */
    override fun onDxItemLongClick(event: DXEvent?, args: Array<out Any>?) {
    }

    override fun otherAction(event: DXEvent?, args: Array<out Any>?, type: Int) {
    }

    /**
     * The fields are stored before any check, so getAdapter, getData and the click handler see
     * this bind even if rendering fails later.
     */
    override fun bindVM(model: SearchCloudThemeCardInfo?, position: Int, innerAdapter: AdapterContext?) {
        this.innerAdapter = innerAdapter
        this.holderPosition = position;
        this.model = model
        // A null model gives a null bData, which leads to the 10001 report below as long as the
        // adapter is non-null.
        val bData = model?.onePerLineCloudTopicDxDataView
        // With a null adapter nothing is rendered and no failure is reported.
        if (innerAdapter != null) {
            if (innerAdapter is SearchDxTwoColumnAdapter) {
                val xAdapter: SearchDxTwoColumnAdapter = innerAdapter as SearchDxTwoColumnAdapter
                // pelriToEngine is lateinit and assigned only here, when the adapter is a
                // SearchDxTwoColumnAdapter with a non-null engine. The code below relies on it having been
                // set at least once.
                xAdapter.pelriToEngine?.run {
                    pelriToEngine = this
                }
            }
            // A missing template object skips the block below and falls through to the 10001
            // report.
            val template = bData?.getJSONObject("template")
            if (template != null) {
                val dxTemplateName = template?.getString("name")
                val dxTemplateVersion = template?.getLong("version")
                val dxTemplateUrl = template?.getString("url")
                // name、url 不能为空，version 不能为 0，否则上报模板信息异常
                if (!TextUtils.isEmpty(dxTemplateName) && (dxTemplateVersion == null || dxTemplateVersion != 0L) && !TextUtils.isEmpty(dxTemplateUrl)) {
                    val dxTemplateItem = DXTemplateItem()
                    dxTemplateItem.name = template?.getString("name")
                    dxTemplateVersion?.let { dxTemplateItem.version = it }
                    dxTemplateItem.templateUrl = template?.getString("url")
                    // Parsed from the "trackInfo" string; its spm, scm and log map feed exposure
                    // tracking on both the reuse path and the fresh-render path.
                    val trackInfo = JSON.parseObject(bData?.getString("trackInfo"), DxCardTrackInfo::class.java)
                    // 判断是否复用
                    val reuse = DxViewHolderUtils.canReuseView(itemView, dxTemplateItem, JSON.toJSON(bData) as JSONObject, pelriToEngine)
                    if (reuse) {
                        // On reuse, this method does not render again. It re-tags the first child
                        // of dx_root_view with this holder and reports exposure again.
                        val dxRootView = itemView.findViewById<FrameLayout>(R.id.dx_root_view).getChildAt(0)
                        dxRootView.setTag(this)
                        val ext = HashMap<String, String?>().apply {
                            this["utlogmap"] = trackInfo?.utLogMap
                        }
                        ExposureTracker.track(itemView, trackInfo?.utSpm, trackInfo?.utScm, ext)
                        TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "SearchDxCloudThemeCardOneEachLineHolder multiplexingCheck    -->  复用   position   $position")
                    } else {
                        TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "SearchDxCloudThemeCardOneEachLineHolder multiplexingCheck     -->  未复用   position   $position")
                        // If the fetch returns null, bindVM reports 10003 and returns, and
                        // itemView keeps whatever it showed before.
                        val fetchTemplate = pelriToEngine?.fetchTemplate(dxTemplateItem)
                        if (fetchTemplate == null) {
                            TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   $position")
                            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10003", "template info -->$dxTemplateItem")
                            return
                        }
                        // If creation returns an error, bindVM reports 10004 with the error text
                        // and leaves itemView unchanged.
                        val result = pelriToEngine!!.createView(context, fetchTemplate)
                        if (result.hasError()) {
                            TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "create DX rootView with error ---->${result.dxError?.toString()}")
                            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10004", "error info -->${result.dxError?.toString()}")
                            return
                        }
                        pelriToEngine!!.renderTemplate(result.result, JSON.toJSON(bData) as JSONObject?)
                        // A root with no children after rendering counts as an empty render. The
                        // view is not put into itemView, and only a failure may be reported.
                        if ((result.result as DXRootView?)?.childCount == 0) {
                            var isExist = DxViewHolderUtils.hasTemplate(dxTemplateItem, "search")
                            if (!isExist) {
                                // This is the position among data rows. For example,
                                // adapterPosition 2 with headerCount 2 gives 0, the first data
                                // row, so only that row triggers the download.
                                val actualPosition = adapterPosition - if (innerAdapter is SearchDxTwoColumnAdapter) (innerAdapter as SearchDxTwoColumnAdapter).headerCount else 0
                                if (actualPosition == 0) {
                                    // The template is recorded before the download starts, so
                                    // later empty renders of the same template take the 10008
                                    // branch instead of downloading again.
                                    DxViewHolderUtils.addTemplate(dxTemplateItem, "search")
                                    pelriToEngine!!.downLoadTemplates(listOf(dxTemplateItem))
                                    TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty ---->$dxTemplateItem")
                                    TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10007", "template info -->$dxTemplateItem")
                                }
                            } else {
                                TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty with template exist---->$dxTemplateItem")
                                // Reports 10008 when the template is already recorded under
                                // "search" but still renders empty.
                                TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxCloudThemeCardOneEachLineHolder", "10008", "template info -->$dxTemplateItem")
                            }
                        } else {
                            (itemView as ViewGroup).removeAllViews()
                            (itemView as ViewGroup).addView(result.result as View)
                            (result.result as DXRootView?)?.setTag(this)
                            // Success is reported only after the new root has replaced itemView's
                            // children and been tagged with this holder.
                            TemplateTrack.trackTemplateSuccess(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder")
                            val extData = HashMap<String, String?>().apply {
                                this["utlogmap"] = trackInfo?.utLogMap
                            }
                            ExposureTracker.track(itemView, trackInfo?.utSpm, trackInfo?.utScm, extData)
                        }
                    }
                    // Returns after every outcome for a valid template, so the 10001 report below
                    // fires only when the template is missing or fails the check.
                    return
                }
            }
            // Logs and reports the raw "template" string, which is null when bData or its template
            // is absent.
            TLog.logi("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_info_is_null ---> " + bData?.getString("template"))
            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardOneEachLineHolder", "10001", "template info -->" + bData?.getString("template"))

        }
    }

    /**
     * Returns the model from the last bind, or null before the first bind.
     */
    override fun getData(): SearchCloudThemeCardInfo? {
        return model;
    }
}
