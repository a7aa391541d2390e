/*
 * Shows a rounded overlay that lists goods similar to one search result, with a "more" button and
 * a close mark. setData reads goods.similarData, sends a response event and rebuilds the flow
 * layout with square SimilarHorizontalItemView tiles of mItemWidth pixels, sending one exposure
 * event per tile. It then wires the more and close listeners, which call back into
 * jumpToSimilarPage or hide this view. Nothing changes until setData finds non-null similar data
 * with a non-null goods list.
 */
package com.quanoto.modules.search.widget.similar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.track.ExposureAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.bradelor.shape.ShapeTextView
import com.taobao.codetrack.sdk.util.ReportUtil

class SimilarVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 单个item宽度
     */
    val mItemWidth: Int = (((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 2
            - DensityUtils.dpToPx(21))) / 2 - 1

    companion object {
        init {
            ReportUtil.addClassCallTime(-1978253017)
        }
    }

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_search_similar_vertical, this)
        setBackgroundResource(R.drawable.corner_4dp_solid_99000000)
    }

    fun setData(goods: ListSingleGoods?, isPhone: Boolean) {
        // On this early return visibility is left untouched, so the view keeps whatever state it
        // had before.
        if (goods?.similarData == null || goods.similarData.similarGoodsList == null) {
            return
        }
        val similarData = goods.similarData
        visibility = View.VISIBLE
        TrackDispatcher.track(
                context, ResponseAction().startBuild()
                .buildID(similarData.query)
                .buildZone("发现相似")
                .buildActionType("发现相似蒙层出现")
                .buildScm(similarData.scmInfo)
                .buildPosition(similarData.position).commit()
                         )
        // Clearing first lets the same view be bound again without keeping tiles from an earlier
        // call.
        findViewById<FlowHorizontalLayout>(R.id.fl_search_similar_vertical_data).removeAllViews()
        findViewById<FlowHorizontalLayout>(R.id.fl_search_similar_vertical_data).setLineNums(if (isPhone) 3 else 2)
        val similarGoods = similarData.similarGoodsList
        // Phones show up to 6 tiles and other devices up to 4, and fewer when the list is shorter.
        // For example, 5 similar goods on a phone give 5 tiles.
        val showSize = if (isPhone) 6 else 4
        var i = 0
        while (i < showSize && i < similarGoods.size) {
            val itemView = SimilarHorizontalItemView(context)
            // Tiles are square. With a 1080px-wide screen where 1dp is 3px, mItemWidth is ((1080 -
            // 45) / 2 - 63) / 2 - 1. Integer division gives 517, then 454, then 227, so each tile
            // is 226px.
            itemView.setData(similarGoods.get(i), mItemWidth, mItemWidth)
            itemView.setPosition(i)
            findViewById<FlowHorizontalLayout>(R.id.fl_search_similar_vertical_data).addView(itemView)
            // Exposure positions are one-based, matching the positions the tiles report when
            // clicked.
            TrackDispatcher.track(
                    context, ExposureAction().startBuild()
                    .buildID(similarGoods.get(i)?.goodsId?.toString())
                    .buildZone("发现相似")
                    .buildActionType("相似商品出现")
                    .buildScm(similarGoods.get(i)?.scmInfo)
                    .buildPosition((i + 1).toString()).commit()
                             )
            i++
        }
        // Tapping the overlay background only records the click.
        setOnClickListener(SimilarNoOpClickListener)
        findViewById<ShapeTextView>(R.id.tv_search_similar_vertical_more).setOnClickListener(
                SimilarMoreClickListener(
                        similarData = similarData,
                        verticalView = this,
                        goods = goods,
                        isPhone = isPhone
                                                                                           )
                                                                                            )
        findViewById<ImageView>(R.id.iv_search_similar_vertical_close).setOnClickListener(
                SimilarCloseClickListener(
                        similarData = similarData,
                        verticalView = this,
                        goods = goods,
                        isPhone = isPhone
                                                                                           ))

    }

    /**
     * Treats the device as not a phone, so at most 4 tiles are shown.
     */
    fun setData(goods: ListSingleGoods?) {
        setData(goods, false)
    }

    /**
     * Called from SimilarMoreClickListener. It passes the whole similar data to the similar-goods
     * page along with a skip action built from its goods id, position and scm.
     */
    internal fun jumpToSimilarPage(similarData: ListSingleGoods.SimilarData?) {
        Router.from(context).page("similarGoodsPage")
                .putExtra("goods_id", similarData?.goodsId?.toString())
                .putExtra("similar_data", similarData)
                .putExtra(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild()
                                .buildID(similarData?.goodsId?.toString())
                                .buildZone("更多相似商品")
                                .buildPosition(similarData?.position)
                                .buildScm(similarData?.scmInfo)
                                .commit()
                )
                .start()
    }


}
