/*
 * Renders each SearchStandardItemInfo row as a one-per-line DinamicX card and handles the card's
 * click, long-click, action and custom events. bindVM checks the template and calls the base bind.
 * It then either keeps the card already inside dx_item_layout, when DxViewHolderUtils.canReuseView
 * allows it, or renders a new card and swaps it in. The event handlers read the bound model JSON
 * and trackInfo to open pages, forward actions through sendAction and send UT click tracking. Both
 * bind paths tag the card view with this holder and report exposure on itemView.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import app.image2.ImageLoaderManager
import app.log.KLog
import app.search.dx2.DxViewHolderUtils
import app.search.dx3.DxCommonItemBaseHolder
import app.search.track.SearchTrackHelper
import app.util.DensityUtils
import com.alibaba.fastjson.JSON
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.KeyRecommend
import search.pelrito.SearchDxTwoColumnAdapter
import com.quanoto.modules.search.reconstruction.model.SearchStandardItemInfo
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import router.RouteRequest
import router.RouterInitializer
import track.TemplateTrack

@ItemBinding(model = SearchStandardItemInfo::class, modelType = 2013)
class SearchDxCommonItemOneEachLineHolder(itemView: View) : DxCommonItemBaseHolder(itemView) {
    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.item_search_task
        }
    }

    /**
     * Preloads the goods detail page from the model's id, price and goodsCardInfo original image
     * and title, with a 130-unit scaled image size. The structure string ends differently when
     * hasVideoDetail is true. Every model read is a safe call, so a null model passes nulls
     * through. sendAction and the UT click track run after the preload.
     */
    override fun onDxItemClick(event: DXEvent, args: Array<Any>) {
        SearchTrackHelper.openGoodsDetailPreload(
            context, model?.getLongValue("goodsId"),
            model?.getIntValue("specialGoodsType"), "",
            model?.getFloatValue("currentPrice"),
            model?.getJSONObject("goodsCardInfo")?.getString("originGoodsImg"),
            model?.getJSONObject("goodsCardInfo")?.getString("originGoodsTitle"),
            DensityUtils.scaleInt(130), DensityUtils.scaleInt(130),
            SkipAction().startBuild().buildNextId(model?.getString("goodsId"))
                .buildNextType("productPage").buildStructure(
                    if (model?.getBooleanValue("hasVideoDetail") == true) {
                        "商品-${model?.getLongValue("goodsId")}-视频"
                    } else {
                        "商品-${model?.getLongValue("goodsId")}-普通"
                    }
                )
                .buildUTScm(trackInfo?.utScm)
                .buildUTSpm(trackInfo?.utSpm).buildUTLogMap(trackInfo?.utLogMap).commit(),
            model?.getString("advertClickUrl"),
            model?.getString("skuId")
        )
        sendAction(innerAdapter, bindVmPosition, 2019030702, model)
        TrackHelper.trackAction(
            context,
            UTClickAction().startBuild()
                .buildUTSpm(trackInfo?.utSpm)
                .buildUTLogMap(trackInfo?.utLogMap)
                .buildUTScm(trackInfo?.utScm).commit()
        )
    }

    override fun onDxItemLongClick(event: DXEvent, args: Array<Any>) {
        // Does nothing without a similar layout; otherwise it shows the overlay, and a tap on the
        // overlay hides it again. The listener is set again on every long press.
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
        // Only "list-pit_words" is handled and other action types are ignored. args must hold at
        // least four entries, and args[3] must be a String holding an integer.
        when (actionType) {
            "list-pit_words" -> {

                // Serialising args[2] to a JSON string and parsing it back turns whatever object
                // the event carried into a RecommendKeyWord.
                val recommendWord = JSON.parseObject(
                    JSON.toJSONString(args[2]),
                    KeyRecommend.RecommendKeyWord::class.java
                )
                sendAction(innerAdapter, bindVmPosition, (args[3] as String).toInt(), recommendWord)
                TrackHelper.trackAction(context,
                    UTClickAction().startBuild()
                        .buildUTScm(trackInfo.utScm)
                        .buildUTSpm(trackInfo.utSpm)
                        .buildUTLogMap(trackInfo.utLogMap).commit())
            }
        }
    }

    override fun otherAction(event: DXEvent, args: Array<Any>, actionId: Int) {
        // Offset comes only from SearchDxTwoColumnAdapter and is 0 for any other adapter.
        val position = if (innerAdapter is SearchDxTwoColumnAdapter) {
            (innerAdapter as SearchDxTwoColumnAdapter).headerCount
        } else {
            0
        }
        when (actionId) {
            // Opens brandShopEntranceUrl with a SkipAction attached under the serializable key.
            // The UT position is 1-based and counts from after the headers: adapterPosition 5 with
            // headerCount 2 gives "4".
            3 -> {
                // 品牌馆入口
                val routeRequest = RouterInitializer.createRouter(context)
                    .routeToPath(model?.getString("brandShopEntranceUrl"))
                routeRequest.withSerializable<RouteRequest>(
                    "com_quanoto_modules_track_skip_action",
                    SkipAction()
                        .startBuild()
                        .buildUTLogMap(trackInfo?.utLogMap)
                        .buildUTBlock("productlistbrandentrance")
                        .builderUTPosition((adapterPosition - position + 1).toString())
                        .buildUTScm(trackInfo?.utScm)
                        .commit()
                )
                    .start()
            }
        }
    }

    override fun bindVM(model: SearchStandardItemInfo?, from: Int, vm: CommAdapterHost?) {
        // When the template check fails, the method returns before super.bindVM, so nothing from
        // this model is bound.
        if (!checkDxTemplate(model, "CommonDxItem")) {
            return
        }
        super.bindVM(model, from, vm)
        // The placeholder image is loaded on every bind, but it is hidden only after a fresh
        // render, not on the reuse path.
        if (ivBone != null) {
            ivBone?.let {
                ImageLoaderManager.loadResourceImage(
                    R.drawable.icon_bone_search_default,
                    it
                )
            }
        }
        // With no host, nothing is rendered and the previous card content stays in place.
        if (vm != null) {
            // The model and its one-each-line template must be non-null here; the !! operators
            // throw otherwise.
            val cardTemplate = DxViewHolderUtils.parseCardTemplate(model!!)
            val baseView: View ? = itemView.findViewById(R.id.dx_item_layout)
            val newDxTemplateItem =
                DxViewHolderUtils.toTemplateItem(cardTemplate.dxCardTemplateOneEachLine!!)
            // Reuse path: re-tags the existing child 0 so its events reach this holder, reports
            // exposure and returns without changing the padding or the placeholder.
            if (DxViewHolderUtils.canReuseView(baseView, newDxTemplateItem, model, pelriToEngine!!)) {
                itemView.findViewById<FrameLayout>(R.id.dx_item_layout).getChildAt(0).setTag(this@SearchDxCommonItemOneEachLineHolder)
                UTTrackHelper.exposeByKey(
                    itemView,
                    trackInfo?.utSpm,
                    trackInfo?.utScm
                )
                KLog.error("SearchTlog", "SearchDxCommonItemOneEachLineHolder",
                    "SearchDxCommonItemOneEachLineHolder multiplexingCheck    -->  复用   position   $from")
                return
            }
            KLog.error("SearchTlog", "SearchDxCommonItemOneEachLineHolder",
                "SearchDxCommonItemOneEachLineHolder multiplexingCheck     -->  未复用   position   $from")

            // When rendering fails the method returns, leaving the old card and the placeholder as
            // they were.
            val dxView = createAndRenderDXView(
                DxViewHolderUtils.toTemplateItem(cardTemplate.dxCardTemplateOneEachLine!!),
                model, from, vm,"CommonDxItem")
            if (dxView == null) {
                return
            }
            // Clearing the layout before adding keeps exactly one card view in dx_item_layout.
            itemView.findViewById<FrameLayout>(R.id.dx_item_layout).apply {
                removeAllViews()
                addView(dxView)
            }
            ivBone?.visibility = View.GONE
            // The tag on the new view points its DinamicX events back to this holder instance.
            dxView.tag = this@SearchDxCommonItemOneEachLineHolder
            // 开始统计模板埋点
            TemplateTrack.trackTemplateSuccess(
                context,
                "CommonDxItem",
                "SearchDxCommonItemOneEachLineHolder"
            )
            UTTrackHelper.exposeByKey(
                itemView,
                trackInfo?.utSpm,
                trackInfo?.utScm
            )
            // A non-zero type gives 6 ap of padding at top and bottom, while zero resets the
            // padding. The reset matters because a recycled itemView keeps the padding from its
            // last bind.
            model.getIntValue("type").let {
                if (it != 0) {
                    itemView.setPadding(0, DXScreenTool.ap2px(context, 6f),0, DXScreenTool.ap2px(context, 6f))
                } else {
                    itemView.setPadding(0,0,0,0)
                }
            }
        }
    }

    companion object {
    }
}
