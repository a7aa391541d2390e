/*
 * Renders a logistics-page recommendation cell with up to two goods, reusing OrderRecItemHolder
 * and overriding its tracking hooks. getSkipAction sends a UT click event and returns a SkipAction
 * tagged with getId(). bindExposureTrack fills the exposure track with one entry for each goods
 * slot that is present. The nested LayoutId supplies the layout for the cell.
 */
package com.quanoto.order.holder

import android.view.View
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.R
import com.quanoto.order.model.recommend.RecommendGoodItem

// 物流页推荐商品Cell
@ItemBinding(model = RecommendGoodItem::class, view = RecommendGoodsView::class)
class LogisticsRecItemHolder(view: View) : OrderRecItemHolder(view) {

    /**
     * Its result becomes the buildID value of every SkipAction built below.
     */
    override fun getId(): String {
        return t.gorderId
    }

    /**
     * The value is fixed for every item; the item argument is not read.
     */
    override fun getExposureSPMC(item: RecommendGoodItem): String {
        return "you_may_also_want_to_buy"
    }

    override fun getSkipAction(model: GoodsWithCommentModel, position: Int, part: Int): BaseAction {
        // This is sent on every call, before the skip action is built, so each call records a
        // click event even though only the SkipAction is returned.
        TrackDispatcher.send(context, UTClickAction()
                .startBuild()
                .buildUTBlock("you_may_also_want_to_buy")
                .buildUTScm(model.utScm)
                .commit())
        // The position is written twice as text; for example, position 3 gives "3" to both
        // buildPosition and builderUTPosition.
        return SkipAction()
                .startBuild()
                .buildPosition("$position")
                .buildZone("你可能还想买")
                .buildUTBlock("you_may_also_want_to_buy")
                .builderUTPosition("$position")
                .buildReason(model.recReason)
                .buildNextId("${model.goodsId}")
                .buildNextType("productPage")
                .buildID(getId())
                .buildStatus("${model.moduleType}")
                .buildScm(model.scmInfo)
                .buildUTScm(model.utScm)
                .commit()
    }

    override fun bindExposureTrack(item: RecommendGoodItem, position: Int, track: ExposureTrack): ExposureTrack {
        track.action = "exposure"
        track.actionType = "exposure"
        track.type = "LogisticsTrackPage"
        track.id = item.gorderId
        // The list holds zero, one or two entries, because each goods slot is added only when it
        // is non-null; a model with neither goods yields an empty exContent list, not null.
        val unit: MutableList<ExposureItem> = ArrayList()
        if (item.firstGoods != null) {
            val firstItem = ExposureItem()
            firstItem.nextType = "product"
            firstItem.nextId = item.firstGoods.goodsId.toString()
            firstItem.Zone = "你可能还想买"
            firstItem.position = item.firstPos.toString()
            firstItem.status = item.firstGoods.moduleType.toString()
            firstItem.scm = item.firstGoods.scmInfo
            // Only the first entry can carry exTag 1, and only when firstPos is 1; for example,
            // firstPos 1 and secondPos 2 tag the first entry and leave the second untagged.
            if (item.firstPos == 1) firstItem.exTag = 1
            unit.add(firstItem)
        }
        if (item.secondGoods != null) {
            val secondItem = ExposureItem()
            secondItem.nextType = "product"
            secondItem.nextId = item.secondGoods.goodsId.toString()
            secondItem.Zone = "你可能还想买"
            secondItem.position = item.secondPos.toString()
            secondItem.status = item.secondGoods.moduleType.toString()
            secondItem.scm = item.secondGoods.scmInfo
            unit.add(secondItem)
        }
        track.exContent = unit
        return track
    }

    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.personal_center_recommend_item
        }
    }
}
