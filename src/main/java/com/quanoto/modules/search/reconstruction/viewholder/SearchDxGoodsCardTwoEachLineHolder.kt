/*
 * Renders a search goods card, two per row, inside a RecyclerView cell by drawing a DinamicX
 * template into the fy_dx_goods_root frame. bindVM stores the model, the adapter and the position
 * as shared state. It then does one of three things: reuses the view already rendered, fetches and
 * renders the template, or shows a placeholder image when the template is missing or renders
 * empty. In that last case it may also reinitialize the engine or download the template. The DX
 * event callbacks later read that stored state to open goods detail, show the similar-goods
 * overlay, route to a brand shop or refresh coupon state, so they depend on bindVM having run
 * first.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.search.reconstruction.model.CardTemplate
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo
import com.quanoto.modules.track.SkipAction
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
import app.util.DensityUtils
import router.RouteRequest
import router.RouterInitializer
import app.log.KLog
import app.search.dx2.DxViewHolderUtils
import app.image2.ImageLoaderManager
import app.search.track.SearchTrackHelper
import track.TemplateTrack
import search.pelrito.SearchDxHolderBase
import search.pelrito.SearchDxTwoColumnAdapter

/**
 * Binds this holder to SearchDxGoodsCardInfo under the model type given here; LayoutId below
 * supplies the layout resource used by the findViewById lookups.
 */
@ItemBinding(model = SearchDxGoodsCardInfo::class, modelType = 2012)
class SearchDxGoodsCardTwoEachLineHolder(itemView: View) : SearchDxHolderBase<SearchDxGoodsCardInfo>(itemView) {
    /**
     * Last bound model; null until bindVM runs, and every click handler and getData read from it.
     */
    private var model: SearchDxGoodsCardInfo? = null
    /**
     * Adapter passed to the last bindVM; it supplies the header count, the DX engine and the
     * sendAction and refresh targets.
     */
    private var innerAdapter: CommAdapterHost? = null
    /**
     * Position as passed to bindVM, used for sendAction in the click paths; the first-card checks
     * use adapterPosition instead.
     */
    private var bindVmPosition = 0
    /**
     * Overlay shown on long click and hidden again on every bind, so a recycled holder never
     * carries over another card's overlay.
     */
    private var mSimilarLayout: View? = null
    private var ivBone: QuanotoImageView? = null
    /**
     * Assigned only when the adapter is a SearchDxTwoColumnAdapter whose engine is non-null;
     * lateinit means any read before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var pelriToEngine: DinamicXEngine

    /**
     * Resets the overlay and placeholder views, then walks a chain of template checks; only a
     * fully valid template reaches reuse or rendering, and every failed check falls through to the
     * tracking at the end.
     */
    override fun bindVM(model: SearchDxGoodsCardInfo?, bindVmPosition: Int, innerAdapter: CommAdapterHost?) {
        KLog.error("SearchTlog", "SearchRC", "DXGoodsTwoHolder bindVM")
        // Number of header items placed before the first goods card
        val size = if (innerAdapter is SearchDxTwoColumnAdapter) innerAdapter.headerCount else 0
        this.model = model
        this.innerAdapter = innerAdapter
        this.bindVmPosition = bindVmPosition

        mSimilarLayout = itemView.findViewById(R.id.ly_dx_goods_similar)
        ivBone = itemView.findViewById(R.id.iv_dx_similar)
        mSimilarLayout?.visibility = View.GONE
        // The listener reads this.bindVmPosition when it fires, but the model captured at bind
        // time; it sends the action before hiding the overlay.
        mSimilarLayout?.findViewById<TextView>(R.id.btn_dx_similar)?.setOnClickListener {
            sendAction(innerAdapter, this.bindVmPosition, 2019030701, model)
            mSimilarLayout?.visibility = View.GONE
        }
        // The skeleton image is loaded on every bind but stays visible only while no rendered
        // template occupies the frame.
        ivBone?.let {
            ImageLoaderManager.loadResourceImage(R.mipmap.iv_cart_similar_bone, it)
        }
        // With a null adapter nothing is rendered or tracked, and the frame keeps whatever it held
        // before.
        if (innerAdapter != null) {
            if (innerAdapter is SearchDxTwoColumnAdapter) {
                val tempEngine: DinamicXEngine? = innerAdapter.pelriToEngine
                if (tempEngine != null) {
                    pelriToEngine = tempEngine
                }
            }
            // All four checks must pass: info non-null, a non-empty name, a version other than 0
            // and a non-empty url. For example, a version of 0 skips straight to the 10001 failure
            // tracking.
            val dxGoodsCardTemplateInfo: CardTemplate? = model?.template?.dxGoodsCardTemplateTwoEachLine
            if (dxGoodsCardTemplateInfo != null) {
                val name = dxGoodsCardTemplateInfo.name
                if (!TextUtils.isEmpty(name)) {
                    val version = dxGoodsCardTemplateInfo.version
                    val versionError = version == 0L
                    if (!versionError) {
                        val url = dxGoodsCardTemplateInfo.url
                        if (!TextUtils.isEmpty(url)) {
                            // fastjson converts the model into a JSONObject, which serves both as
                            // the reuse-check input and as the render data.
                            val dataJson = JSON.toJSON(model) as JSONObject
                            val templateItem = DXTemplateItem()
                            templateItem.name = name
                            version?.let { templateItem.version = it }
                            templateItem.templateUrl = url
                            // When the existing child can be reused, it is re-tagged with this
                            // holder so DX events reach the current binding, exposure is reported,
                            // and rendering is skipped entirely.
                            if (DxViewHolderUtils.canReuseView(itemView.findViewById(R.id.fy_dx_goods_root), templateItem, dataJson, pelriToEngine)) {
                                itemView.findViewById<FrameLayout>(R.id.fy_dx_goods_root).getChildAt(0).tag = this
                                val utInfo = HashMap<String, String?>()
                                utInfo["utlogmap"] = model?.trackInfo?.utLogMap
                                UTTrackHelper.exposeWithSpm(itemView, model?.trackInfo?.utSpm, model?.trackInfo?.utScm, utInfo)
                                KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "multiplexingCheck    -->  复用   position   $bindVmPosition")
                                return
                            } else {
                                KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "multiplexingCheck    -->  未复用   position   $bindVmPosition")
                            }
                            // A null result means the engine cannot provide this template; the
                            // holder then clears the frame and shows the skeleton, so a stale card
                            // from a recycled view is not displayed.
                            val template = pelriToEngine.fetchTemplate(templateItem)
                            if (template == null) {
                                itemView.findViewById<FrameLayout>(R.id.fy_dx_goods_root).removeAllViews()
                                ivBone?.visibility = View.VISIBLE
                                // Only the first goods card triggers recovery of the missing template
                                if (DxViewHolderUtils.isTemplateFileAvailable(templateItem, "search")) {
                                    // Here size is the header count, so with 2 headers only
                                    // adapterPosition 2 continues. Other cards return at this
                                    // point, which also skips the 10003 log and track below.
                                    if (adapterPosition - size != 0) {
                                        return
                                    }
                                    if (innerAdapter is SearchDxTwoColumnAdapter) {
                                        // After reinitializing the engine, a full
                                        // notifyDataSetChanged posted 200 ms later makes every
                                        // card rebind against the new engine.
                                        innerAdapter.reinitPelriToEngine()
                                    }
                                    KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "reInit PelriToEngineManager")
                                    TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10005", "template info -->$templateItem")
                                    if (innerAdapter is RecyclerView.Adapter<*>) {
                                        itemView.postDelayed({
                                            innerAdapter.notifyDataSetChanged()
                                        }, 200)
                                    }
                                } else {
                                    if (adapterPosition - size != 0) {
                                        return
                                    }
                                    // When the template file is absent, the stored template record
                                    // is removed before a fresh download is requested.
                                    DxViewHolderUtils.removeTemplate2(templateItem, "search")
                                    pelriToEngine.downLoadTemplates(listOf(templateItem))
                                    KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "download template ---->$templateItem")
                                    TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10006", "template info -->$templateItem")
                                }
                                KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   $bindVmPosition")
                                TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10003", "template info -->$templateItem")
                                return
                            }
                            // createView builds an empty root from the template; data is bound
                            // separately by renderTemplate afterwards.
                            val dxResult: DXResult<DXRootView> = pelriToEngine.createView(context, template)
                            if (dxResult.hasError()) {
                                KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "create DX rootView with error ---->${dxResult.dxError?.toString()}")
                                TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10004", "error info -->${dxResult.dxError?.toString()}")
                            } else {
                                // The root is tagged before rendering so that events raised during
                                // render can resolve this holder; the tag is set again after it is
                                // attached.
                                dxResult.result?.tag = this
                                pelriToEngine.renderTemplate(dxResult.result, dataJson)
                                // Only a render that produced children counts as success; only
                                // then does the frame content get replaced, the skeleton hidden
                                // and exposure sent.
                                if (dxResult.result?.childCount!! > 0) {
                                    val dx_goods_root: FrameLayout = itemView.findViewById(R.id.fy_dx_goods_root)
                                    dx_goods_root.removeAllViews()
                                    dx_goods_root.addView(dxResult.result)
                                    ivBone?.visibility = View.GONE
                                    dxResult.result?.tag = this
                                    val utInfo = HashMap<String, String?>()
                                    utInfo["utlogmap"] = model?.trackInfo?.utLogMap
                                    UTTrackHelper.exposeWithSpm(itemView, model?.trackInfo?.utSpm, model?.trackInfo?.utScm, utInfo)
                                    TemplateTrack.trackTemplateSuccess(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder")
                                } else {
                                    // An empty render with the template file present is only
                                    // logged and tracked; with the file missing, the first goods
                                    // card deletes the stored template and downloads it again.
                                    if (DxViewHolderUtils.isTemplateFileAvailable(templateItem, "search")) {
                                        KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "dx_template_render_empty with template exist---->$templateItem")
                                        TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10008", "template info -->$templateItem")
                                    } else {
                                        if (adapterPosition - size == 0) {
                                            DxViewHolderUtils.removeTemplate2(templateItem, "search")
                                            pelriToEngine.downLoadTemplates(listOf(templateItem))
                                            KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "dx_template_render_empty ---->$templateItem")
                                            TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10007", "template info -->$templateItem")
                                        }
                                    }
                                }
                            }
                            // This return means the 10001 tracking below is reached only when one
                            // of the template checks failed.
                            return
                        }
                    }
                }
            }
            // Template info is missing or incomplete
            TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardTwoEachLineHolder", "10001", "template info -->$dxGoodsCardTemplateInfo")
            KLog.error("SearchTlog", "SearchDxGoodsCardTwoEachLineHolder", "dx_template_info_is_null ---> $dxGoodsCardTemplateInfo")
        }
    }

    /**
     * Returns the model stored by bindVM, or null before the first bind.
     */
    override fun getData(): SearchDxGoodsCardInfo? {
        return model
    }

    /**
     * Returns the adapter stored by bindVM, or null before the first bind or when it was bound
     * with none.
     */
    override fun getAdapter(): CommAdapterHost? {
        return innerAdapter
    }

    /**
     * Opens the goods detail preload with a 130-unit scaled image size and a SkipAction built from
     * the model's tracking fields. It then sends the adapter action for bindVmPosition and records
     * a UT click, in that order.
     */
    override fun onDxItemClick(event: DXEvent, args: Array<Any>) {
        SearchTrackHelper.openGoodsDetailPreload(
            context,
            model?.goodsId,
            model?.specialGoodsType,
            "",
            model?.currentPrice,
            model?.imgUrl,
            model?.title,
            DensityUtils.scaleInt(130),
            DensityUtils.scaleInt(130),
            SkipAction().startBuild()
                .buildTrackid(model?.srId)
                .buildNextId(model?.goodsId.toString())
                .buildNextType("productPage")
                .buildStructure(if (model?.hasVideoDetail == true) "商品-" + model?.goodsId + "-视频" else "商品-" + model?.goodsId + "-普通")
                .buildUTScm(model?.trackInfo?.utScm)
                .buildUTLogMap(model?.trackInfo?.utLogMap)
                .buildUTSpm(model?.trackInfo?.utSpm)
                .commit(),
            model?.advertClickUrl,
            model?.skuId
        )
        sendAction(innerAdapter, bindVmPosition, 2019030702, model)
        TrackHelper.trackAction(context, UTClickAction().startBuild()
                .buildUTScm(model?.trackInfo?.utScm)
                .buildUTLogMap(model?.trackInfo?.utLogMap)
                .buildUTSpm(model?.trackInfo?.utSpm)
                .commit())

    }

    /**
     * The local copy smart-casts the nullable field. Tapping anywhere on the shown overlay outside
     * its button hides it again.
     */
    override fun onDxItemLongClick(event: DXEvent, args: Array<Any>) {
        val mSimilarLayout = mSimilarLayout ?: return
        mSimilarLayout.visibility = View.VISIBLE
        mSimilarLayout.setOnClickListener { this.mSimilarLayout?.visibility = View.GONE }
    }

    override fun onDxItemActionClick(event: DXEvent, args: Array<Any>, actionType: String, trackInfo: DxTrackInfo, dxRuntimeContext: DXRuntimeContext) {
    }

    /**
     * Only type 3 is handled. The UT position is 1-based among goods cards: adapterPosition 4 with
     * 2 headers gives "3".
     */
    override fun otherAction(event: DXEvent, args: Array<Any>, type: Int) {
        // Brand shop entrance click
        if (type == 3) {
            val innerAdapter = this.innerAdapter
            val ratio = if (innerAdapter is SearchDxTwoColumnAdapter) innerAdapter.headerCount else 0
            RouterInitializer.createRouter(context)
                .routeToPath(model?.brandShopEntranceUrl)
                .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildUTScm(model?.trackInfo?.utScm)
                    .buildUTLogMap(model?.trackInfo?.utLogMap)
                    .builderUTPosition((adapterPosition - ratio + 1).toString())
                    .buildUTBlock("productlistbrandentrance")
                    .commit()
                )
                .start()
        }
    }

    /**
     * Writes the state into the model's couponInfo map in place, then asks the adapter to refresh.
     * The refresh runs even when couponInfo is null and nothing was written.
     */
    override fun updateCouponOrRedPackState(state: Int) {
        val map: MutableMap<String, Any>? = model?.couponInfo
        map?.set("state", state)
        innerAdapter?.notifyDataChanged()
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        /**
         * Returns the layout resource that contains fy_dx_goods_root and the similar-goods views
         * this holder looks up.
         */
        override fun get(): Int {
            return R.layout.view_dx_search_two_eachline_item
        }
    }

}
