/*
 * Abstract base for recommended-goods rows that binds a RecommendGoodItem to a RecommendGoodsView,
 * leaving the exposure block name, the SkipAction and getId to subclasses. bindVM wires both
 * goods' clicks to jumpToGoodsDetail and registers UT exposure per child. jumpToGoodsDetail builds
 * the productPage route with preload extras and the subclass's SkipAction before starting it.
 */
package com.quanoto.order.holder

import android.view.View
import android.widget.LinearLayout

import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.track.BaseAction
import com.quanoto.order.model.recommend.RecommendGoodItem
import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import state.StatusProbe
import com.quanoto.core.center.router.Router
import java.util.HashMap

@ItemBinding(model = RecommendGoodItem::class, view = RecommendGoodsView::class)
abstract class OrderRecItemHolder(view: View) : RecommendItemHolder(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(-1699506828)
        }
    }

    /**
     * Returns the same layout resource as OrderConfirmRecItemHolder's LayoutId.
     */
    class LayoutId : CommViewHolder.ValueGetter {
        companion object {
            init {
                ReportUtil.addClassCallTime(-1085395147)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.a9n
        }

    }

    /**
     * Called once per bound child, so the first and second goods share the block name this
     * returns.
     */
    abstract fun getExposureSPMC(model: RecommendGoodItem): String

    /**
     * Receives the goods, its position and model.part, and its result is attached to the route as
     * the skip action extra.
     */
    abstract fun getSkipAction(model: GoodsWithCommentModel, position: Int, part: Int): BaseAction

    override fun bindVM(model: RecommendGoodItem, position: Int, adapter: CommAdapterHost?) {
        (mItemView as RecommendGoodsView).setData(model.firstGoods, model.secondGoods, object : StatusProbe {
            // isReady opens the second goods and isActive opens the first, each with its own
            // position and the row's part, and both return true.
            override fun isReady(): Boolean {
                jumpToGoodsDetail(model.secondGoods, model.secondPos, model.part)
                return true
            }

            override fun isActive(): Boolean {
                jumpToGoodsDetail(model.firstGoods, model.firstPos, model.part)
                return true
            }

        })

        var uTExpand = HashMap<String, String>()
        uTExpand["page_id"] = model.gorderId
        ExposureTracker.bindUTExposure((itemView as LinearLayout).getChildAt(0), getExposureSPMC(model), model.firstPos.toString(), model.firstGoods.utScm, uTExpand)
        // The second exposure is bound only when the layout has more than one child and
        // secondGoods is non-null.
        if ((itemView as LinearLayout).childCount > 1 && model.secondGoods != null) {
            var uTExpand = HashMap<String, String>()
            uTExpand["page_id"] = model.gorderId
            ExposureTracker.bindUTExposure((itemView as LinearLayout).getChildAt(1), getExposureSPMC(model), model.secondPos.toString(), model.secondGoods.utScm, uTExpand)
        }
    }

    fun jumpToGoodsDetail(model: GoodsWithCommentModel, position: Int, part: Int) {
        val request = Router.from(context).buildPage("productPage")
        request.putExtra("goods_id", model.goodsId.toString())
        request.putExtra("goods_price", model.currentPrice.toString())
        request.putExtra("goods_detail_preload_pic_url", model.imgUrl)
        request.putExtra("goods_detail_preload_title", model.title)
        request.putExtra("goods_detail_preload", true)
        val size = RecommendGoodsView.SIZE
        request.putExtra("goods_width", size)
        request.putExtra("goods_height", size)
        // No click action is dispatched here, so the only tracking passed on is the subclass's
        // skip action.
        request.putExtra("com_quanoto_modules_track_skip_action", getSkipAction(model, position, part))
        request.start()
    }

    abstract fun getId(): String
}
