/*
 * Binds a search goods card whose layout comes from a DinamicX template into one list row, and
 * handles that card's click, long-press, brand-shop and coupon events. bindVM keeps the item,
 * position and adapter, and takes the engine from a SearchDxTwoColumnAdapter. It then either
 * reuses the current template view or fetches, creates and renders a new one into dx_root_view.
 * While no template can be fetched, a placeholder image stays visible, and only the first
 * non-header row starts a download or an engine reinit. The event handlers read the fields that
 * bindVM stored, so they act on whichever item was bound last.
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
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.DinamicXEngine
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.util.DensityUtils
import com.taobao.tao.log.TLog
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import search.pelrito.SearchDxTwoColumnAdapter
import track.TemplateTrack
import app.search.dx2.DxViewHolderUtils
import app.search.track.SearchTrackHelper
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.core.center.router.Router

@ItemBinding(model = SearchDxGoodsCardInfo::class, modelType = 2011)
class SearchDxGoodsCardOneEachLineHolder(view: View) : BaseSearchHolder<SearchDxGoodsCardInfo>(view) {

    /**
     * Overlay that is looked up again on each bind and hidden there, so a recycled row never shows
     * a previous item's overlay; a long press makes it visible.
     */
    var mSimilarLayout: View? = null
    /**
     * Last bound item, set before any early return in bindVM; the click handlers and getData read
     * it, and it is null until the first bind.
     */
    private var model: SearchDxGoodsCardInfo? = null
    /**
     * Position passed to bindVM, used for sendAction; the tracking and first-row checks use
     * adapterPosition instead.
     */
    var bindVmPosition: Int = 0
    private var innerAdapter: AdapterContext? = null
    /**
     * Assigned only from a SearchDxTwoColumnAdapter whose engine is non-null, and it must be set
     * before the template steps in bindVM read it.
     */
    private lateinit var pelriToEngine: DinamicXEngine
    /**
     * Placeholder image, shown while no template can be fetched and hidden once a rendered view is
     * added.
     */
    private var ivBone: QuanotoImageView? = null

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.layout_id_25
        }
    }

    /**
     * Opens goods detail with preview data (id, price, image and title at a 130dp size) plus
     * skip-action tracking, then notifies the adapter and records a UT click; every value is read
     * from model with null-safe calls.
     */
    override fun onDxItemClick(event: DXEvent?, os: Array<out Any>?) {

        // If model is null, model?.goodsId.toString() gives the text "null", so the next id is
        // never a null reference.
        SearchTrackHelper.openGoodsDetailPreload(
            context,
            model?.goodsId,
            model?.specialGoodsType,
            "",
            model?.currentPrice,
            model?.imgUrl,
            model?.title,
            DensityUtils.dpToPx(130),
            DensityUtils.dpToPx(130),
            SkipAction().startBuild()
                .buildTrackid(model?.srId)
                .buildNextId(model?.goodsId.toString())
                .buildNextType("productPage")
                .buildScm(model?.trackInfo?.scmInfo)
                .buildStructure(
                    if (model?.hasVideoDetail == true) "商品-${model?.goodsId}-视频" else "商品-${model?.goodsId}-普通"
                )
                .buildUTScm(model?.trackInfo?.utScm)
                .buildUTSpm(model?.trackInfo?.utSpm)
                .buildUTLogMap(model?.trackInfo?.utLogMap)
                .commit(), model?.advertClickUrl, model?.skuId
        )
        // Uses bindVmPosition, so the adapter gets the position from the most recent bind.
        sendAction(innerAdapter, bindVmPosition, 2019030702, model)

        TrackHelper.trackAction(
            context,
            UTClickAction().startBuild().buildUTSpm(model?.trackInfo?.utSpm)
                .buildUTLogMap(model?.trackInfo?.utLogMap).buildUTScm(model?.trackInfo?.utScm)
                .commit()
        )
    }

    /**
     * Only shows the overlay; a tap anywhere on it hides it again, and the listener is set again
     * on each long press.
     */
    override fun onDxItemLongClick(event: DXEvent?, os: Array<out Any>?) {
        mSimilarLayout?.visibility = View.VISIBLE
        mSimilarLayout?.setOnClickListener { mSimilarLayout?.visibility = View.GONE }
    }

    override fun onDxItemActionClick(
        event: DXEvent?,
        os: Array<out Any>?,
        actionName: String?,
        info: DxTrackInfo?,
        context: DXRuntimeContext?
    ) {
    }

    /**
     * Only action type 3, the brand shop entrance, is handled; any other type does nothing.
     */
    override fun otherAction(event: DXEvent?, os: Array<out Any>?, actionType: Int) {
        // Adapters other than SearchDxTwoColumnAdapter are taken to have no headers.
        val headerCount = when (innerAdapter) {
            is SearchDxTwoColumnAdapter -> (innerAdapter as SearchDxTwoColumnAdapter).headerCount
            else -> 0
        }
        when (actionType) {
            // brand shop entrance
            3 -> {
                val router = Router.with(context)
                    .route(model?.brandShopEntranceUrl)
                // The tracked position is 1-based and excludes headers: adapterPosition 5 with 2
                // headers gives "4".
                router.putExtra(
                    "com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild()
                        .buildUTLogMap(model?.trackInfo?.utLogMap)
                        .buildUTBlock("productlistbrandentrance")
                        .builderUTPosition((adapterPosition - headerCount + 1).toString())
                        .buildUTScm(model?.trackInfo?.utScm)
                        .commit()
                )
                router.start()
            }
        }
    }

    /**
     * Writes the new state into the coupon info only when it exists, but refreshes the adapter in
     * either case so the card is drawn again.
     */
    override fun updateCouponOrRedPackState(state: Int) {
        if (model?.couponInfo != null) {
            model?.couponInfo?.apply {
                put("state", state)
            }
        }
        innerAdapter?.refresh()
    }

    /**
     * The order matters: it stores the state, resets the overlay and placeholder, checks the
     * template info, then either reuses the view or fetches, creates and renders a new one; each
     * failure is logged and tracked with its own code.
     */
    override fun bindVM(info: SearchDxGoodsCardInfo?, position: Int, adapter: AdapterContext?) {
        TLog.logi("SearchTlog", "SearchRC", "DXGoodsTwoHolder bindVM")
        // 从adapter获取header如果超过一个需要全部加上
        val headerCount = when (adapter) {
            is SearchDxTwoColumnAdapter -> adapter.headerCount
            else -> 0
        }
        // These are stored before any return, so clicks work on the current item even when its
        // template fails.
        model = info
        bindVmPosition = position
        innerAdapter = adapter
        mSimilarLayout = itemView.findViewById(R.id.similar_layout_5)
        mSimilarLayout?.visibility = View.GONE
        // The cast is nullable, so a layout without this view leaves ivBone null and the later
        // calls are skipped.
        ivBone = itemView.findViewById(R.id.iv_bone_2) as QuanotoImageView?
        mSimilarLayout?.findViewById<TextView>(R.id.iv_bone_3)?.setOnClickListener {
            sendAction(adapter, bindVmPosition, 2019030701, info)
            mSimilarLayout?.visibility = View.GONE
        }

        ivBone?.apply {
            ImageLoader.displayResource(R.drawable.search_dx_goods_card_one_each_line_holder_img_1, this)
        }

        // With no adapter, the row keeps only the reset overlay and placeholder, and nothing is
        // rendered.
        if (adapter != null) {
            (adapter as? SearchDxTwoColumnAdapter)?.run {
                // Copied only when non-null; otherwise the previous engine stays, or none if this
                // holder has never had one.
                this.pelriToEngine?.let {
                    this@SearchDxGoodsCardOneEachLineHolder.pelriToEngine = it
                }
            }

            // A missing template, empty name, version 0 or empty URL counts as invalid: code 10001
            // is tracked, and the method returns without touching the container.
            if (info?.template == null || info?.template?.dxGoodsCardTemplateOneEachLine == null ||
                TextUtils.isEmpty(info?.template?.dxGoodsCardTemplateOneEachLine?.name) ||
                info?.template?.dxGoodsCardTemplateOneEachLine?.version == 0L ||
                TextUtils.isEmpty(info?.template?.dxGoodsCardTemplateOneEachLine?.url)
            ) {
                TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "dx_template_info_is_null ---> ${info?.template?.dxGoodsCardTemplateOneEachLine}")
                TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10001", "template info -->${info?.template?.dxGoodsCardTemplateOneEachLine}")
                return
            }

            val item = DXTemplateItem().apply {
                name = info.template?.dxGoodsCardTemplateOneEachLine?.name
                info.template?.dxGoodsCardTemplateOneEachLine?.version?.let { version = it }
                templateUrl = info.template?.dxGoodsCardTemplateOneEachLine?.url
            }

            // The whole item is serialized to a JSONObject and used as the template's render data.
            val data = JSON.toJSON(info) as JSONObject

            val frameLayout = itemView.findViewById<View?>(R.id.dx_root_view)
            // When DxViewHolderUtils accepts the existing view for this item, data and engine,
            // only the child tag and exposure binding are refreshed, and no success is tracked on
            // this path.
            if (DxViewHolderUtils.canReuseView(frameLayout, item, data, pelriToEngine)) {
                itemView.findViewById<FrameLayout>(R.id.dx_root_view).getChildAt(0).tag = this
                val params = HashMap<String, String?>()
                params["utlogmap"] = info.trackInfo?.utLogMap
                // UT曝光
                ExposureTracker.bindExposure(
                    itemView,
                    info.trackInfo?.utSpm,
                    info.trackInfo?.utScm,
                    params
                )
                TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "SearchDxGoodsCardOneEachLineHolder multiplexingCheck    -->  复用   position   $position")
                return
            } else {
                TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "SearchDxGoodsCardOneEachLineHolder multiplexingCheck     -->  未复用   position   $position")
                // A null result means the engine has no usable template for this item yet.
                val template = pelriToEngine.fetchTemplate(item)
                if (template == null) {
                    // Clears any stale card so that only the placeholder shows.
                    itemView.findViewById<FrameLayout>(R.id.dx_root_view).removeAllViews()
                    ivBone?.visibility = View.VISIBLE
                    // 保证一个列表上无论多少个Item都只执行一次
                    if (DxViewHolderUtils.hasTemplate(item, "search")) {
                        // Only the row at index 0 after the headers goes on, e.g. adapterPosition
                        // 2 with 2 headers; the other rows return here, still showing the
                        // placeholder.
                        val pos = adapterPosition - headerCount
                        if (pos != 0) {
                            return
                        }
                        // The template was already registered but still cannot be fetched, so the
                        // engine is reinitialized and a full rebind is posted 200ms later; that
                        // rebind copies the new engine in at the start of bindVM.
                        if (innerAdapter is SearchDxTwoColumnAdapter) {
                            (innerAdapter as SearchDxTwoColumnAdapter).reinitPelriToEngine()
                        }
                        TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "reInit PelriToEngineManager")
                        TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10005", "template info -->$item")
                        if (adapter is RecyclerView.Adapter<*>) {
                            itemView.postDelayed({
                                adapter.notifyDataSetChanged()
                            }, 200)
                        }
                    } else {
                        val pos = adapterPosition - headerCount
                        if (pos != 0) {
                            return
                        }
                        // It is registered before downloading, so later binds take the reinit
                        // branch instead of starting a second download.
                        DxViewHolderUtils.addTemplate(item, "search")
                        pelriToEngine.downLoadTemplates(listOf(item))
                        TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "download template ---->$item")
                        TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10006", "template info -->$item")
                    }
                    // Only the first row reaches this point, and it records code 10003 on top of
                    // the branch-specific code.
                    TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "multiplexingCheck    -->  模版fetchTemplate 失败   position   $position")
                    TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10003", "template info -->$item")
                } else {
                    // If view creation fails, code 10004 is tracked and the container is left as
                    // it was.
                    val result = pelriToEngine.createView(context, template)
                    if (result.hasError()) {
                        TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "create DX rootView with error ---->${result.dxError?.toString()}")
                        TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10004", "error info -->${result.dxError?.toString()}")
                        return
                    }
                    // The tag points to this holder before rendering, and it is set again once the
                    // view is attached.
                    result.result?.tag = this
                    pelriToEngine.renderTemplate(result.result, data)
                    // A render with no children counts as empty: the first time, the template is
                    // registered and downloaded from the first row; after that, only code 10008 is
                    // tracked. In both cases the view is not attached.
                    if (result.result.childCount == 0) {
                        if (!DxViewHolderUtils.hasTemplate(item, "search")) {
                            val pos = adapterPosition - headerCount
                            if (pos != 0) {
                                return
                            }
                            DxViewHolderUtils.addTemplate(item, "search")
                            pelriToEngine.downLoadTemplates(listOf(item))
                            TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "dx_template_render_empty ---->$item")
                            TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10007", "template info -->$item")

                        } else {
                            TLog.logi("SearchTlog", "SearchDxGoodsCardOneEachLineHolder", "dx_template_render_empty with template exist---->$item")
                            TemplateTrack.trackTemplateFail(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder", "10008", "template info -->$item")
                        }
                        return
                    } else {
                        // The container's contents are replaced by the new view and the
                        // placeholder is hidden.
                        val frameLayout = itemView.findViewById<FrameLayout>(R.id.dx_root_view)
                        frameLayout.removeAllViews()
                        frameLayout.addView(result.result)
                        ivBone?.visibility = View.GONE
                        result.result.tag = this
                    }
                    // Exposure is bound with utlogmap in its params, as on the reuse path.
                    val params = HashMap<String, String?>()
                    params["utlogmap"] = info.trackInfo?.utLogMap
                    // UT曝光
                    ExposureTracker.bindExposure(
                        itemView,
                        info.trackInfo?.utSpm,
                        info.trackInfo?.utScm,
                        params
                    )
                    // Success is tracked only when a fresh view has been rendered and attached.
                    TemplateTrack.trackTemplateSuccess(context, "GoodsCard", "SearchDxGoodsCardOneEachLineHolder")
                }

            }

        }
    }


    /**
     * Returns the last bound item, which is null before the first bind.
     */
    override fun getData(): SearchDxGoodsCardInfo? {
        return model
    }

    /**
     * Returns the adapter from the last bind, which updateCouponOrRedPackState and otherAction
     * also use.
     */
    override fun getAdapter(): AdapterContext? {
        return innerAdapter
    }
}
