/*
 * Binds a recommended-goods row in the order list to tracking data: the row layout, the page id,
 * the click skip action and the exposure event. The page id comes from the item view's tag, an
 * integer tab code, so the tag must be set before getId or bindExposureTrack runs. An unset or
 * unknown tag falls back to "全部". Each RecommendGoodItem holds up to two goods and a part number
 * that picks the recommendation zone. bindExposureTrack turns whichever goods are present into at
 * most two exposure items, first before second.
 */
package com.quanoto.order.holder

import android.view.View
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.e
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.order.aa
import com.quanoto.order.model.recommend.RecommendGoodItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.util.ArrayList

@e(Fs = RecommendGoodItem::class, Fu = RecommendGoodsView::class)
class OrderListRecItemHolder(view: View) : OrderRecItemHolder(view) {

    /**
     * Returns the same row layout resource on every call.
     */
    class LayoutId : BaseViewHolder.a_2 {

        companion object {
            init {
                ReportUtil.addClassCallTime(-1548751885)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return aa.g.personal_center_recommend_item
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-1572017418)
        }
    }

    // The item view's tag holds the order list tab; its name is used as the page id.
    override fun getId(): String {
        // Kotlin's when compares the tag with Int constants through equals, so a tag holding the
        // String "4" or a Long 4 goes to the else branch.
        return when (itemView.tag) {
            4 -> "待收货"
            2 -> "待发货"
            1 -> "待付款"
            else -> "全部"
        }
    }

    /**
     * Part 1 selects zone "还想买" and block still_want_to_buy, and any other part selects the second
     * zone. buildID receives the tab name from getId.
     */
    override fun getSkipAction(model: GoodsWithCommentModel, position: Int, part: Int): BaseAction {
        return SkipAction().startBuild().buildPosition(position.toString())
                .buildZone(if (part == 1) "还想买" else "买了又买")
                .buildUTBlock(if (part == 1) "still_want_to_buy" else "bought_and_bought").builderUTPosition(position.toString())
                .buildReason(model.recReason).buildNextId(model.goodsId.toString())
                .buildNextType("productPage").buildID(getId()).buildStatus(model.moduleType.toString())
                .buildScm(model.scmInfo).buildUTScm(model.utScm).commit()
    }

    override fun getExposureSPMC(item: RecommendGoodItem): String {
        return if (item.part == 1) "still_want_to_buy" else "bought_and_bought"
    }

    /**
     * Sets the page-level fields on the passed-in track and repeats getId's tag mapping inline, so
     * any change to the tab codes must be made in both places.
     */
    override fun bindExposureTrack(item: RecommendGoodItem, position: Int, track: ExposureTrack): ExposureTrack {
        track.setAction("exposure")
        track.setActionType("exposure")
        track.setType("myOrderPage")
        track.setId(when (itemView.tag) {
            4 -> "待收货"
            2 -> "待发货"
            1 -> "待付款"
            else -> "全部"
        })
        val list = ArrayList<ExposureItem>()
        if (item.firstGoods != null) {
            val exposureItem = ExposureItem()
            // Each item here gets nextType "product". Unlike the detail page holder, no
            // lastModifyTime is stamped.
            exposureItem.nextType = "product"
            exposureItem.nextId = item.firstGoods.goodsId.toString()
            // Zone is assigned only for parts 1 and 2. For any other part value, Zone is left
            // unassigned here.
            if (item.part == 2) {
                exposureItem.Zone = "买了又买"
            } else if (item.part == 1) {
                exposureItem.Zone = "还想买"
            }
            exposureItem.position = item.firstPos.toString()
            exposureItem.trackid = item.firstGoods.recReason
            exposureItem.scm = item.firstGoods.scmInfo
            // Only the first goods can get exTag 1, and only when firstPos equals 1. The second
            // goods never has exTag set here.
            if (item.firstPos == 1) {
                exposureItem.exTag = 1
            }
            list.add(exposureItem)
        }
        if (item.secondGoods != null) {
            val exposureItem2 = ExposureItem()
            exposureItem2.nextType = "product"
            exposureItem2.nextId = item.secondGoods.goodsId.toString()
            if (item.part == 2) {
                exposureItem2.Zone = "买了又买"
            } else if (item.part == 1) {
                exposureItem2.Zone = "还想买"
            }
            exposureItem2.position = item.secondPos.toString()
            exposureItem2.trackid = item.secondGoods.recReason
            exposureItem2.scm = item.secondGoods.scmInfo
            list.add(exposureItem2)
        }
        // The same track instance is returned to the caller after being filled in.
        track.setExContent(list)
        return track
    }
}
