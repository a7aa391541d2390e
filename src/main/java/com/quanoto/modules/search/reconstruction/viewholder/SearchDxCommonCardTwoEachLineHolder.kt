/*
 * Renders a search result card, bound to model type 2010, from a DinamicX template described in
 * the model's twoPerLineCloudTopicDxDataView, and reports clicks on its keyword pits. bindVM
 * stores the model, adapter and position, and takes the DinamicX engine from a
 * SearchDxTwoColumnAdapter. It then either keeps the view already in itemView or fetches, creates
 * and renders a new root and swaps it in. Each outcome is logged and sent to TemplateTrack with a
 * code, and a shown card is exposed with the track info parsed from the data view.
 * onDxItemActionClick relies on the adapter and position saved by an earlier bindVM.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.KeyRecommend
import com.quanoto.modules.search.reconstruction.model.DxCardTrackInfo
import com.quanoto.modules.search.reconstruction.model.SearchCloudThemeCardInfo
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXResult
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.download.DXTemplateItem

import app.log.KLog
import app.search.dx2.DxViewHolderUtils
import track.TemplateTrack
import search.pelrito.SearchDxHolderBase
import search.pelrito.SearchDxTwoColumnAdapter

@ItemBinding(model = SearchCloudThemeCardInfo::class, modelType = 2010)
class SearchDxCommonCardTwoEachLineHolder constructor(itemView: View) : SearchDxHolderBase<SearchCloudThemeCardInfo>(itemView) {

    /**
     * The engine is taken from the adapter and is lateinit, so any use before a
     * SearchDxTwoColumnAdapter with a non-null engine has bound this holder throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pelriToEngine: DinamicXEngine
    /**
     * Position from the last bindVM. It is null until then, so the !! in onDxItemActionClick needs
     * a prior bind.
     */
    private var holderPosition: Int? = null
    private var innerAdapter: CommAdapterHost? = null
    private var model: SearchCloudThemeCardInfo? = null

    /**
     * Only the list-pit_words action is handled. args[2] holds the keyword data and args[3] its
     * index as a decimal string, so "2" becomes 2. Both go with the saved adapter and position to
     * sendAction, then a UT click built from trackInfo's scm, spm and log map is tracked.
     */
    override fun onDxItemActionClick(event: DXEvent, args: Array<Any>, actionType: String, trackInfo: DxTrackInfo, dxRuntimeContext: DXRuntimeContext) {
        if ((actionType == "list-pit_words")) {
            // Serialising to a JSON string and parsing it back converts whatever object the event
            // supplied into a RecommendKeyWord.
            val recommendKeyWord = JSON.parseObject(JSON.toJSONString(args[2]), KeyRecommend.RecommendKeyWord::class.java)
            sendAction(innerAdapter, holderPosition!!, (args[3] as String).toInt(), recommendKeyWord)
            val context = this.context
            val action: BaseAction = UTClickAction().startBuild().buildUTScm(trackInfo.utScm).buildUTSpm(trackInfo.utSpm).buildUTLogMap(trackInfo.utLogMap).commit()
            TrackHelper.trackAction(context, action)
        }
    }

    /**
     * Plain clicks, long clicks and other actions do nothing in this holder.
     */
    override fun onDxItemClick(event: DXEvent, args: Array<Any>) {
    }

    override fun onDxItemLongClick(event: DXEvent, args: Array<Any>) {
    }

    override fun otherAction(event: DXEvent, args: Array<Any>, i: Int) {
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.layout_id_20
        }
    }

    override fun bindVM(model: SearchCloudThemeCardInfo?, i: Int, innerAdapter: CommAdapterHost?) {
        // Set only once a template name is present, then reused when building the template item.
        var templateVersion: Long?
        this.model = model
        this.innerAdapter = innerAdapter
        holderPosition = Integer.valueOf(i)
        // When the adapter is null, nothing is bound, logged or tracked.
        if (innerAdapter != null) {
            if (innerAdapter is SearchDxTwoColumnAdapter) {
                // An adapter of another type, or a null engine, leaves the engine from an earlier
                // bind in place.
                var engine: DinamicXEngine? = innerAdapter.pelriToEngine
                if (engine != null) {
                    pelriToEngine = engine
                }
            }
            if (model?.twoPerLineCloudTopicDxDataView != null) {
                if (model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template") != null) {
                    var templateName: String? = model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template")?.getString("name")
                    if (!TextUtils.isEmpty(templateName)) {
                        // A template version of 0 is treated as missing template info
                        var isVersionZero: Boolean = false
                        templateVersion = model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template")?.getLong("version")
                        if (templateVersion != null) {
                            if (templateVersion == 0L) {
                                isVersionZero = true
                            }
                        }
                        // A missing version passes this check, since only an explicit 0 is
                        // rejected. The item then keeps its default version.
                        if (!isVersionZero) {
                            var templateUrl: String? = model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template")?.getString("url")
                            if (!TextUtils.isEmpty(templateUrl)) {
                                var templateItem: DXTemplateItem = DXTemplateItem()
                                templateItem.name = model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template")?.getString("name")
                                templateVersion?.let { templateItem.version = it }
                                templateItem.templateUrl = model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template")?.getString("url")
                                // The parsed card track info supplies the spm, scm and log map for
                                // both exposure calls below.
                                var cardTrackInfo: DxCardTrackInfo? = JSON.parseObject(model?.twoPerLineCloudTopicDxDataView?.getString("trackInfo"), DxCardTrackInfo::class.java)
                                var dxUtils: DxViewHolderUtils = DxViewHolderUtils
                                var dataView: JSONObject = model?.twoPerLineCloudTopicDxDataView!!
                                // If DxViewHolderUtils finds the current view usable for this
                                // template and data, no new view is built; only the tag and the
                                // exposure are refreshed.
                                if (dxUtils.canReuseView(itemView, templateItem, dataView, pelriToEngine)) {
                                    (itemView.findViewById<View>(R.id.id_13) as FrameLayout).getChildAt(0).setTag(this)
                                    var exposeParams: MutableMap<String, String?> = HashMap()
                                    exposeParams.put("utlogmap", cardTrackInfo?.utLogMap)
                                    UTTrackHelper.exposeWithSpm(itemView, cardTrackInfo?.utSpm, cardTrackInfo?.utScm, exposeParams)
                                    KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "SearchDxCloudThemeCardTwoEachLineHolder multiplexingCheck    -->  复用   position   " + i)
                                } else {
                                    KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "SearchDxCloudThemeCardTwoEachLineHolder multiplexingCheck     -->  未复用   position   " + i)
                                    // A null fetch result is tracked as code 10003, and the return
                                    // leaves itemView as it was.
                                    var template: DXTemplateItem? = pelriToEngine.fetchTemplate(templateItem)
                                    if (template == null) {
                                        KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   " + i)
                                        TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder", "10003", "template info -->" + templateItem)
                                        return
                                    }
                                    // Creation errors are tracked as 10004 and also leave the old
                                    // content in place.
                                    var createView: DXResult<DXRootView> = pelriToEngine.createView(context, template)
                                    if (createView.hasError()) {
                                        KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "create DX rootView with error ---->" + createView.dxError?.toString())
                                        TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder", "10004", "error info -->" + createView.dxError?.toString())
                                        return
                                    }
                                    createView.result?.setTag(this)
                                    pelriToEngine.renderTemplate(createView.result, model?.twoPerLineCloudTopicDxDataView)
                                    // A root with no children after rendering counts as an empty
                                    // render. With no template file available, the template is
                                    // removed and downloaded again (code 10007); otherwise the
                                    // render is tracked as 10008. In both cases the empty root is
                                    // never added.
                                    if (createView.result.childCount == 0) {
                                        if (!dxUtils.isTemplateFileAvailable(templateItem, "search")) {
                                            // Only the first item after the adapter's header re-downloads the template
                                            var headerCount = 0
                                            if (innerAdapter is SearchDxTwoColumnAdapter) {
                                                headerCount = innerAdapter.headerCount
                                            }
                                            // With headerCount 1, adapter position 1 gives 0 and
                                            // goes on to the download. Position 3 gives 2 and
                                            // returns with no log or tracking.
                                            if (getAdapterPosition() - headerCount != 0) {
                                                return
                                            }
                                            dxUtils.removeTemplate2(templateItem, "search")
                                            pelriToEngine.downLoadTemplates(listOf(templateItem))
                                            KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "dx_template_render_empty ---->" + templateItem)
                                            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder", "10007", "template info -->" + templateItem)
                                            return
                                        }
                                        KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "dx_template_render_empty with template exist---->" + templateItem)
                                        TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxCloudThemeCardTwoEachLineHolder", "10008", "template info -->" + templateItem)
                                        return
                                    }
                                    (itemView as ViewGroup).removeAllViews()
                                    (itemView as ViewGroup).addView(createView.result)
                                    // The new root is now itemView's only child, which needs
                                    // itemView to be a ViewGroup. The tag set before rendering is
                                    // set again before success and exposure are reported.
                                    createView.result.setTag(this)
                                    TemplateTrack.trackTemplateSuccess(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder")
                                    var renderExposeParams: MutableMap<String, String?> = HashMap()
                                    renderExposeParams.put("utlogmap", cardTrackInfo?.utLogMap)
                                    UTTrackHelper.exposeWithSpm(itemView, cardTrackInfo?.utSpm, cardTrackInfo?.utScm, renderExposeParams)
                                    return
                                }
                                // Reached after the reuse branch. An empty URL skips this return
                                // and falls through to the failure report below.
                                return
                            }
                        }
                    }
                }
            }
            // Reached with a non-null adapter when the data view, its template object or its name
            // is missing, the version is 0, or the URL is empty. All of these are tracked as 10001
            // with the raw template object.
            KLog.error("SearchTlog", "SearchDxCloudThemeCardTwoEachLineHolder", "dx_template_info_is_null ---> " + model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template"))
            TemplateTrack.trackTemplateFail(context, "SearchCloudTheme", "SearchDxCloudThemeCardTwoEachLineHolder", "10001", "template info -->" + model?.twoPerLineCloudTopicDxDataView?.getJSONObject("template"))
        }
    }

    /**
     * Both getters return what the last bindVM stored, and null before any bind.
     */
    override fun getAdapter(): CommAdapterHost? {
        return innerAdapter
    }

    override fun getData(): SearchCloudThemeCardInfo? {
        return model
    }
}
