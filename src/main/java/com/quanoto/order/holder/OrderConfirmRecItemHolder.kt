/*
 * Binds a RecommendGoodItem, a row of up to two recommended goods on the order confirm page, to a
 * RecommendGoodsView and reports on it. bindExposureTrack fills an ExposureTrack with one entry
 * per present goods, while bindVM hands both goods to the view, registers UT exposure per child
 * view and routes each goods click to jumpToGoodsDetail. That method first dispatches a click
 * action and a UT click action, then opens the product page with preload extras and a SkipAction
 * attached.
 */
package com.quanoto.order.holder

import android.view.View
import android.widget.LinearLayout

import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.recommend.RecommendGoodItem
import com.taobao.codetrack.sdk.util.ReportUtil

import f.h.c0.i1.ActionDispatcher
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import f.h.c0.n.m.a.m.GoodsClickListener
import com.quanoto.core.center.router.Router
import java.util.HashMap

/**
 * 推荐商品Item   用在确认订单页面
 */
@ItemBinding(model = RecommendGoodItem::class)
class OrderConfirmRecItemHolder(view: View) : RecommendItemHolder(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(114089642)
        }
    }

    /**
     * Supplies the layout resource id that this holder's view is inflated from.
     */
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(1477763775)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.a9n
        }

    }

    /**
     * The track id is the order's gorderId, and exContent gets one ExposureItem per non-null
     * goods, first then second. With only firstGoods present at firstPos 3, the list holds a
     * single item with position "3". With both goods null, the list is empty.
     */
    override fun bindExposureTrack(item: RecommendGoodItem, position: Int, track: ExposureTrack): ExposureTrack {
        track.actionType = "推荐商品曝光"
        track.id = item.gorderId
        var list: MutableList<ExposureItem> = mutableListOf()
        item.firstGoods?.let {
            val exposureItem = ExposureItem()
            exposureItem.Zone = "推荐商品"
            exposureItem.position = item.firstPos.toString()
            exposureItem.scm = item.firstGoods.scmInfo
            list.add(exposureItem)
        }
        item.secondGoods?.let {
            val exposureItem = ExposureItem()
            exposureItem.Zone = "推荐商品"
            exposureItem.position = item.secondPos.toString()
            exposureItem.scm = item.secondGoods.scmInfo
            list.add(exposureItem)
        }
        track.exContent = list
        return track
    }


    /**
     * Both click callbacks return true after opening the detail page, the second goods with
     * secondPos and the first with firstPos.
     */
    override fun bindVM(model: RecommendGoodItem, position: Int, adapter: AdapterContext?) {

        (itemView as RecommendGoodsView).setData(model.firstGoods, model.secondGoods, object : GoodsClickListener {
            override fun onSecondGoodsClick(): Boolean {
                jumpToGoodsDetail(model.secondGoods, model.secondPos)
                return true
            }

            override fun onFirstGoodsClick(): Boolean {
                jumpToGoodsDetail(model.firstGoods, model.firstPos)
                return true
            }

        })

        // The first child always gets a UT exposure under the recommended_products block with
        // firstPos and the first goods' utScm, and page_id carries gorderId.
        var uTExpand = HashMap<String, String>()
        uTExpand["page_id"] = model.gorderId
        ExposureTracker.bindUTExposure((itemView as LinearLayout).getChildAt(0), "recommended_products", model.firstPos.toString(), model.firstGoods.utScm, uTExpand)
        // The second child is registered only when the view has more than one child and
        // secondGoods is present, and it gets its own page_id map.
        if ((itemView as RecommendGoodsView).childCount > 1 && model.secondGoods != null) {
            var uTExpand = HashMap<String, String>()
            uTExpand["page_id"] = model.gorderId
            ExposureTracker.bindUTExposure((itemView as RecommendGoodsView).getChildAt(1), "recommended_products", model.secondPos.toString(), model.secondGoods.utScm, uTExpand)
        }
    }

    /**
     * Dispatches a ClickAction and a UTClickAction for the goods at this position, then builds and
     * opens the productPage route.
     */
    fun jumpToGoodsDetail(model: GoodsWithCommentModel, position: Int) {

        var uTClickAction = ClickAction()
                .startBuild()
                .buildActionType("推荐商品点击")
                .buildZone("推荐商品")
                .buildPosition(position.toString())
                .buildScm(model.scmInfo)
                .buildID(model.goodsId.toString())
                .commit()
        ActionDispatcher.sendAction(context, uTClickAction)
        var uTExposurAction = UTClickAction()
                .startBuild()
                .buildUTBlock("recommended_products")
                .builderUTPosition(position.toString())
                .buildUTScm(model.utScm)
                .buildID(model.goodsId.toString())
                .commit()
        ActionDispatcher.sendAction(context, uTExposurAction)
        val request = Router.from(context).buildPage("productPage")
        request.putExtra("goods_id", model.goodsId.toString())
        request.putExtra("goods_price", model.currentPrice.toString())
        request.putExtra("goods_detail_preload_pic_url", model.imgUrl)
        request.putExtra("goods_detail_preload_title", model.title)
        request.putExtra("goods_detail_preload", true)
        // Width and height both take RecommendGoodsView.SIZE, so the preload size is passed as a
        // square.
        val size = RecommendGoodsView.SIZE
        request.putExtra("goods_width", size)
        request.putExtra("goods_height", size)
        // The SkipAction carries the position, zone, block, recommendation reason, next page id
        // and type, moduleType as status and both scm values, and it travels to the detail page as
        // an extra.
        val action = SkipAction()
                .startBuild()
                .buildPosition(position.toString())
                .buildZone("推荐商品")
                .buildUTBlock("recommended_products")
                .buildReason(model.recReason)
                .buildNextId(model.goodsId.toString())
                .buildNextType("productPage")
                .buildStatus(model.moduleType.toString())
                .buildScm(model.scmInfo)
                .buildUTScm(model.utScm).commit()
        request.putExtra("com_quanoto_modules_track_skip_action", action)
        // The route is opened only after every extra has been set.
        request.open()
    }
}
