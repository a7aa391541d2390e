/*
 * Renders a goods card, laid out two per row, inside a list item through a DinamicX template
 * engine, and handles the card's click, long-press, coupon and brand-entrance events. bindVM is
 * the entry point: it stores the model, adapter and position, resets the long-press overlay and
 * the skeleton placeholder, and takes the engine from a SearchDxTwoColumnAdapter. It then checks
 * the template info and either keeps a view that can be reused or fetches, creates and renders a
 * new one into the container. Each failing stage is logged and tracked with its own code, and only
 * the first item after the headers starts a template download or an engine reinit. The event
 * callbacks read the model, adapter and position saved by the latest bindVM, so they act on
 * whatever was bound last.
 */
package com.quanoto.modules.brands.refectoer.dx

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
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.search.dx2.DxViewHolderUtils
import app.image2.ImageLoaderManager
import app.log.KLog
import router.RouteRequest
import router.RouterInitializer
import search.pelrito.SearchDxHolderBase
import search.pelrito.SearchDxTwoColumnAdapter
import app.search.track.SearchTrackHelper
import track.TemplateTrack
import app.util.DensityUtils

/**
 * Ties this holder to SearchDxGoodsCardInfo models with the given modelType through the comm
 * adapter's binding annotation.
 */
@ItemBinding(model = SearchDxGoodsCardInfo::class, modelType = 2012)
open class SearchDxGoodsCardTwoEachLineHolder(itemView: View) :
    SearchDxHolderBase<SearchDxGoodsCardInfo>(itemView) {
    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.search_dx_viewholder_goods_card_two_each_line
        }
    }

    /**
     * Model from the latest bindVM; every event handler and getData read it, and it stays null
     * before the first bind.
     */
    private var model: SearchDxGoodsCardInfo? = null
    /**
     * Long-press overlay looked up again on every bind and hidden there, so a recycled holder does
     * not keep the previous item's overlay open.
     */
    private var mSimilarLayout: View? = null
    /**
     * Skeleton image that is shown while no rendered DX view sits in the container and hidden once
     * a render succeeds.
     */
    private var ivBone: QuanotoImageView? = null
    /**
     * Position as passed to bindVM, sent with sendAction; it is kept apart from adapterPosition,
     * which the header-based checks use.
     */
    private var bindVmPosition = 0
    private var innerAdapter: CommAdapterHost? = null
    /**
     * Only assigned in bindVM, when the adapter is a SearchDxTwoColumnAdapter with a non-null
     * engine; as a lateinit, any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pelriToEngine: DinamicXEngine
    /**
     * Opens the goods detail preload from the bound model with a 130 scaled preview size and a
     * SkipAction whose structure string marks a video or regular detail. It then reports the click
     * to the adapter and sends a UT click event with the same scm, log map and spm.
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
                .buildStructure(
                if (model?.hasVideoDetail == true) "商品-" + model?.goodsId + "-视频" else "商品-" + model?.goodsId + "-普通"
            )
                .buildUTScm(model?.trackInfo?.utScm)
                .buildUTLogMap(model?.trackInfo?.utLogMap)
                .buildUTSpm(model?.trackInfo?.utSpm)
                .commit(),
            model?.advertClickUrl,
            model?.skuId
        )
        // Uses the position saved at bind time, not the current adapterPosition.
        sendAction(innerAdapter, bindVmPosition, 2019030702, model)
        TrackHelper.trackAction(
            context,
            UTClickAction().startBuild().buildUTScm(model?.trackInfo?.utScm)
                .buildUTLogMap(model?.trackInfo?.utLogMap)
                .buildUTSpm(model?.trackInfo?.utSpm).commit()
        )
    }

    /**
     * Shows the overlay on long press; a tap on the overlay hides it again. The guard covers a
     * holder that has not been bound yet or a layout without similar_layout.
     */
    override fun onDxItemLongClick(event: DXEvent, args: Array<Any>) {
        if (mSimilarLayout == null) return
        mSimilarLayout?.visibility = View.VISIBLE
        mSimilarLayout?.setOnClickListener { mSimilarLayout?.visibility = View.GONE }
    }

    override fun onDxItemActionClick(
        event: DXEvent,
        args: Array<Any>,
        actionType: String,
        trackInfo: DxTrackInfo,
        dxRuntimeContext: DXRuntimeContext
    ) {
    }

    /**
     * Only flag 3 is handled: it routes to the brand shop entrance URL, and every other flag is
     * ignored.
     */
    override fun otherAction(event: DXEvent, args: Array<Any>, flag: Int) {
        if (flag == 3) {
            // Reported position is 1-based and counts no headers: adapterPosition 5 with 2 headers
            // gives "4".
            var headerCount = 0
            if (innerAdapter is SearchDxTwoColumnAdapter) {
                headerCount = (innerAdapter as SearchDxTwoColumnAdapter).headerCount
            }
            val action = RouterInitializer.createRouter(context).routeToPath(
                model?.brandShopEntranceUrl
            )
                .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction()
                    .startBuild()
                    .buildUTScm(model?.trackInfo?.utScm)
                    .buildUTLogMap(model?.trackInfo?.utLogMap)
                    .builderUTPosition((adapterPosition - headerCount + 1).toString())
                    .buildUTBlock("productlistbrandentrance")
                    .commit())
            action.start()
        }
    }

    /**
     * Writes the new state into the model's couponInfo under "state", then asks the adapter to
     * refresh so the card renders with it; a null model or couponInfo skips the write but still
     * refreshes.
     */
    override fun updateCouponOrRedPackState(state: Int) {
        if (model != null) {
            if (model?.couponInfo != null) {
                model?.couponInfo?.put("state", state)
            }
        }
        if (innerAdapter != null) {
            innerAdapter?.notifyDataChanged()
        }
    }

    override fun bindVM(
        model: SearchDxGoodsCardInfo?,
        bindVmPosition: Int,
        innerAdapter: CommAdapterHost?
    ) {
        KLog.error("SearchTlog", "SearchRC", "DXGoodsTwoHolder bindVM")
        // Header count, used below to find the first goods item (adapterPosition minus headers
        // equal to 0).
        var headerCount = 0
        if (innerAdapter is SearchDxTwoColumnAdapter) {
            headerCount = innerAdapter.headerCount
        }
        this.model = model
        this.innerAdapter = innerAdapter
        this.bindVmPosition = bindVmPosition
        mSimilarLayout = itemView.findViewById(R.id.similar_layout)
        ivBone = itemView.findViewById(R.id.iv_bone)
        mSimilarLayout?.visibility = View.GONE

        // The click reads this.bindVmPosition when the tap happens, but it sends the model
        // captured by this bind.
        mSimilarLayout?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener {
            sendAction(innerAdapter, this.bindVmPosition, 2019030701, model)
            mSimilarLayout?.visibility = View.GONE
        }
        // The placeholder is loaded before any early return, so even cards that fail validation
        // show the skeleton.
        ivBone?.let { ImageLoaderManager.loadResourceImage(R.drawable.search_goods_card_bone, it) }
        // Without an adapter there is no engine to render with, so binding stops after the view
        // setup.
        if (innerAdapter == null) {
            return
        }
        if (innerAdapter is SearchDxTwoColumnAdapter) {
            val parent = innerAdapter as SearchDxTwoColumnAdapter
            val innerDxEngine = parent.pelriToEngine
            innerDxEngine?.let { pelriToEngine = it }
        }

        // Rejects a missing template, an empty name, a version set to 0, or an empty URL, and
        // tracks code 10001; a null version passes this check.
        if (model?.template?.dxGoodsCardTemplateTwoEachLine == null
            || TextUtils.isEmpty(model?.template?.dxGoodsCardTemplateTwoEachLine?.name)
            || (model?.template?.dxGoodsCardTemplateTwoEachLine?.version != null && model?.template?.dxGoodsCardTemplateTwoEachLine?.version == 0L)
            || TextUtils.isEmpty(model?.template?.dxGoodsCardTemplateTwoEachLine?.url)
        ) {
            TemplateTrack.trackTemplateFail(
                context,
                "GoodsCard",
                "SearchDxGoodsCardTwoEachLineHolder",
                "10001",
                "template info -->" + model?.template?.dxGoodsCardTemplateTwoEachLine
            )
            KLog.error(
                "SearchTlog",
                "SearchDxGoodsCardTwoEachLineHolder",
                "dx_template_info_is_null ---> " + model?.template?.dxGoodsCardTemplateTwoEachLine
            )
            return
        }

        // The whole model serialized by fastjson is the render data and is also compared in the
        // reuse check.
        val jsonObject = JSON.toJSON(model) as JSONObject
        val newDXTemplateItem = DXTemplateItem()
        newDXTemplateItem.name = model?.template?.dxGoodsCardTemplateTwoEachLine?.name
        // Version is only copied when non-null, so otherwise DXTemplateItem keeps its default.
        model?.template?.dxGoodsCardTemplateTwoEachLine?.version?.let { newDXTemplateItem.version = it }
        newDXTemplateItem.templateUrl = model?.template?.dxGoodsCardTemplateTwoEachLine?.url
        //复用检测
        val view = itemView.findViewById<FrameLayout>(R.id.container)
        // If DxViewHolderUtils judges the container's current view usable for this template and
        // data, the holder skips fetching and rendering. It only retags the child, records
        // exposure and returns.
        val canReuse = DxViewHolderUtils.canReuseView(
            view,
            newDXTemplateItem,
            jsonObject,
            pelriToEngine
        )
        if (canReuse) {
            itemView.findViewById<FrameLayout>(R.id.container).getChildAt(0).tag = this
            val logMap: MutableMap<String, String?> = HashMap()
            logMap["utlogmap"] = model?.trackInfo?.utLogMap
            UTTrackHelper.exposeWithSpm(
                itemView,
                model?.trackInfo?.utSpm,
                model?.trackInfo?.utScm,
                logMap
            )
            KLog.error(
                "SearchTlog",
                "SearchDxGoodsCardTwoEachLineHolder",
                "multiplexingCheck    -->  复用   position   $bindVmPosition"
            )
            return
        }
        KLog.error(
            "SearchTlog",
            "SearchDxGoodsCardTwoEachLineHolder",
            "multiplexingCheck    -->  未复用   position   $bindVmPosition"
        )
        //不能复用
        val dxTemplateItem = pelriToEngine.fetchTemplate(newDXTemplateItem)
        // No loadable template: the container is cleared and the skeleton is shown, so stale
        // content from a recycled item does not stay.
        if (dxTemplateItem == null) {
            itemView.findViewById<FrameLayout>(R.id.container).removeAllViews()
            ivBone?.visibility = View.VISIBLE
            val templateAvailable =
                DxViewHolderUtils.isTemplateFileAvailable(newDXTemplateItem, "search")
            if (!templateAvailable) {
                // Only the first item after the headers starts recovery, so a page of cards does
                // not each trigger a download. Example: adapterPosition 2 with 2 headers gives 0
                // and goes on; any other item returns here and also skips the 10003 tracking
                // below.
                if (adapterPosition - headerCount != 0) return
                // Drops the stored template entry before requesting a new download.
                DxViewHolderUtils.removeTemplate2(newDXTemplateItem, "search")
                pelriToEngine.downLoadTemplates(
                    listOf(newDXTemplateItem)
                )
                KLog.error(
                    "SearchTlog",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "download template ---->$newDXTemplateItem"
                )
                TemplateTrack.trackTemplateFail(
                    context,
                    "GoodsCard",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "10006",
                    "template info -->$newDXTemplateItem"
                )
            } else {
                if (adapterPosition - headerCount != 0) return
                // The template file exists but fetch failed, so the engine is reinitialized
                // through the adapter. A full notifyDataSetChanged 200 ms later rebinds every item
                // against the new engine.
                if (this.innerAdapter is SearchDxTwoColumnAdapter) {
                    (this.innerAdapter as SearchDxTwoColumnAdapter).reinitPelriToEngine()
                }
                KLog.error(
                    "SearchTlog",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "reInit PelriToEngineManager"
                )
                TemplateTrack.trackTemplateFail(
                    context,
                    "GoodsCard",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "10005",
                    "template info -->$newDXTemplateItem"
                )
                if (innerAdapter is RecyclerView.Adapter<*>) {
                    itemView.postDelayed({ innerAdapter.notifyDataSetChanged() }, 200)
                }
            }
            KLog.error(
                "SearchTlog",
                "SearchDxGoodsCardTwoEachLineHolder",
                "multiplexingCheck    -->  模板fetchTemplate 失败   position   $bindVmPosition"
            )
            // Tracked for the first item in both branches, after the branch-specific code 10006 or
            // 10005.
            TemplateTrack.trackTemplateFail(
                context,
                "GoodsCard",
                "SearchDxGoodsCardTwoEachLineHolder",
                "10003",
                "template info -->$newDXTemplateItem"
            )
            return
        }
        // If creation fails, code 10004 is tracked and the container is left untouched, so it
        // keeps whatever it held before.
        val rootViewResult = pelriToEngine.createView(context, dxTemplateItem)
        if (rootViewResult.hasError()) {
            KLog.error(
                "SearchTlog",
                "SearchDxGoodsCardTwoEachLineHolder",
                "create DX rootView with error ---->" + rootViewResult.dxError?.toString()
            )
            TemplateTrack.trackTemplateFail(
                context,
                "GoodsCard",
                "SearchDxGoodsCardTwoEachLineHolder",
                "10004",
                "error info -->" + rootViewResult.dxError?.toString()
            )
            return
        }
        rootViewResult.result?.tag = this
        pelriToEngine.renderTemplate(rootViewResult.result, jsonObject)
        // A render that produces no children is a failure. A missing file is re-downloaded (10007)
        // only for the first item; an existing file is just logged (10008).
        if (rootViewResult.result.childCount == 0) {
            val templateAvailable =
                DxViewHolderUtils.isTemplateFileAvailable(newDXTemplateItem, "search")
            if (!templateAvailable) {
                if (adapterPosition - headerCount != 0) return
                DxViewHolderUtils.removeTemplate2(newDXTemplateItem, "search")
                pelriToEngine.downLoadTemplates(
                    listOf(newDXTemplateItem)
                )
                KLog.error(
                    "SearchTlog",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "dx_template_render_empty ---->$newDXTemplateItem"
                )
                TemplateTrack.trackTemplateFail(
                    context,
                    "GoodsCard",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "10007",
                    "template info -->$newDXTemplateItem"
                )
            } else {
                KLog.error(
                    "SearchTlog",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "dx_template_render_empty with template exist---->$newDXTemplateItem"
                )
                TemplateTrack.trackTemplateFail(
                    context,
                    "GoodsCard",
                    "SearchDxGoodsCardTwoEachLineHolder",
                    "10008",
                    "template info -->$newDXTemplateItem"
                )
            }
            return
        }
        // Success: the rendered root replaces the container content and the skeleton is hidden.
        // The root gets the same holder tag the reuse path sets, and exposure and success are
        // tracked.
        val container = itemView.findViewById<FrameLayout>(R.id.container)
        container.removeAllViews()
        container.addView(rootViewResult.result)
        ivBone?.visibility = View.GONE
        rootViewResult.result.tag = this
        val logMap: MutableMap<String, String?> = HashMap()
        logMap["utlogmap"] = model?.trackInfo?.utLogMap
        UTTrackHelper.exposeWithSpm(
            itemView,
            model?.trackInfo?.utSpm,
            model?.trackInfo?.utScm,
            logMap
        )
        TemplateTrack.trackTemplateSuccess(
            context,
            "GoodsCard",
            "SearchDxGoodsCardTwoEachLineHolder"
        )
    }

    /**
     * Returns the model from the latest bindVM, or null before any bind.
     */
    override fun getData(): SearchDxGoodsCardInfo? {
        return model
    }

    /**
     * Returns the adapter from the latest bindVM, which may be null.
     */
    override fun getAdapter(): CommAdapterHost? {
        return innerAdapter
    }
}
