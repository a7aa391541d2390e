/*
 * Binds a recommended-goods row on the order detail page to tracking data: the row layout, the
 * page id, the click skip action and the exposure event. Each RecommendGoodItem carries up to two
 * goods, firstGoods and secondGoods, plus a part number that picks one of two recommendation zones
 * with their labels and block names. getSkipAction and bindExposureTrack both take the page id
 * from getId, which reads it from the hosting activity. That means this holder must be created
 * inside a NewOrderDetailActivity.
 */
package com.quanoto.order.holder

import android.os.SystemClock
import android.view.View
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.order.R
import com.quanoto.order.activity.NewOrderDetailActivity
import com.quanoto.order.model.recommend.RecommendGoodItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.util.ArrayList

@ItemBinding(model = RecommendGoodItem::class, view = RecommendGoodsView::class)
class OrderDetailRecItemHolder(view: View) : OrderRecItemHolder(view) {

    /**
     * Supplies the row layout resource, which is the same layout the order list holder returns.
     */
    class LayoutId : CommViewHolder.ValueGetter {

        companion object {
            init {
                ReportUtil.addClassCallTime(43231398)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.personal_center_recommend_item
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(654805219)
        }
    }

    /**
     * The cast throws ClassCastException if the holder's context is anything other than a
     * NewOrderDetailActivity.
     */
    override fun getId(): String {
        return (context as NewOrderDetailActivity).statisticPageID
    }

    /**
     * Builds the click action for one goods. Part 1 gives zone "还想买" and block still_want_to_buy,
     * and every other part value gives "买了又买" and bought_and_bought. The position string fills
     * both the position and the UT position.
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
     * Sets the page-level fields on the passed-in track, then adds one ExposureItem for each
     * non-null goods, first before second, so the list holds zero, one or two entries.
     */
    override fun bindExposureTrack(item: RecommendGoodItem, track: ExposureTrack): ExposureTrack {
        track.action = "exposure"
        track.actionType = "exposure"
        track.type = "orderDetailPage"
        track.id = getId()
        val list = ArrayList<ExposureItem>()
        if (item.firstGoods != null) {
            val exposureItem = ExposureItem()
            // Zone is "买了又买" only when part is 2, and "还想买" for any other part value.
            exposureItem.Zone = if (item.part == 2) "买了又买" else "还想买"
            exposureItem.position = item.firstPos.toString()
            exposureItem.trackid = item.firstGoods.recReason
            exposureItem.nextId = item.firstGoods.goodsId.toString()
            exposureItem.scm = item.firstGoods.scmInfo
            // Each item is stamped with elapsedRealtime, a monotonic clock counted since boot
            // rather than wall-clock time.
            exposureItem.lastModifyTime = SystemClock.elapsedRealtime()
            list.add(exposureItem)
        }
        if (item.secondGoods != null) {
            val exposureItem2 = ExposureItem()
            exposureItem2.Zone = if (item.part == 2) "买了又买" else "还想买"
            exposureItem2.position = item.secondPos.toString()
            exposureItem2.trackid = item.secondGoods.recReason
            exposureItem2.nextId = item.secondGoods.goodsId.toString()
            exposureItem2.scm = item.secondGoods.scmInfo
            exposureItem2.lastModifyTime = SystemClock.elapsedRealtime()
            list.add(exposureItem2)
        }
        // The same track instance that was passed in is mutated and returned.
        track.exContent = list
        return track
    }
}
