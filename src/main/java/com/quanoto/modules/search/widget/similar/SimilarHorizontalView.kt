/*
 * Shows a horizontal strip of up to four similar goods plus a trailing "more" tile, built from the
 * similarData of a ListSingleGoods. setData clears the container and creates a SimilarItemView for
 * each goods, using mItemWidth for both sides. It then sends an exposure event per tile and wires
 * the more tile to jumpToSimilarPage and the close button to hide the strip. Closing also clears
 * goods.similarData, so a later setData on the same goods returns early. Set mItemWidth before
 * calling setData, since the row height and the tile sizes come from it.
 */
package com.quanoto.modules.search.widget.similar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.base.ui.layout.FlowLayout
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import res.ResourceUtils
import router.RouteRequest
import router.RouterInitializer

/**
 * @desc   相似横滑组件
 */
class SimilarHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Flow layout from the inflated layout that holds the item tiles and the more tile.
     */
    private val container: FlowLayout
    var mAdapter: BrickAdapter? = null
    /**
     * Side length of each square tile in pixels; the default is 78 scaled units.
     */
    var mItemWidth: Int = DensityUtils.scaleInt(78)

    init {
        View.inflate(context, R.layout.similar_goods_container_layout, this)
        orientation = VERTICAL
        setBackgroundColor(ResourceUtils.getColor(context, R.color.ed))
        container = findViewById(R.id.similar_container)
        container.setIsHorizontalCenter(false)
    }


    /**
     * Opens the similar goods page with the goods id as a string, the whole SimilarData, and a
     * SkipAction that carries the same id, position and scm.
     */
    private fun jumpToSimilarPage(data: ListSingleGoods.SimilarData?) {
        RouterInitializer.createRouter(context)
            .page("similarGoodsPage")
            .putExtra<RouteRequest>("goods_id",data?.goodsId?.toString())
            .putExtra<RouteRequest>("similar_data",data)
            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                SkipAction().startBuild()
                    .buildID(data?.goodsId?.toString())
                    .buildZone("更多相似商品")
                    .buildPosition(data?.position)
                    .buildScm(data?.scmInfo)
                    .commit()
            )
            .open()
    }

    fun setData(goods: ListSingleGoods?) {
        if (goods == null) {
            return
        }
        // A missing similarData or list returns before any view changes, so the strip keeps its
        // earlier content and visibility.
        val similarData = goods.similarData ?: return
        val similarGoodsList = similarData.similarGoodsList ?: return
        visibility = VISIBLE
        // The extra 15 scaled units leave room beyond the square tile, so by default the row is
        // scaleInt(78) plus scaleInt(15) high.
        val moreWidth = mItemWidth + DensityUtils.scaleInt(15)
        container.removeAllViews()
        container.layoutParams.height = mItemWidth + DensityUtils.scaleInt(15)
        var i = 0
        // At most four tiles are added. A list of two gives two tiles, followed by the more tile.
        while (i < 4 && i < similarGoodsList.size) {
            val similarItemView = SimilarItemView(context)
            similarItemView.setData(similarGoodsList[i], mItemWidth, mItemWidth)
            // Zero-based index; SimilarItemView adds 1 when it reports the position.
            similarItemView.setPosition(i)
            container.addView(similarItemView)
            // One exposure event is sent for each tile added, so four tiles send four identical
            // events.
            TrackHelper.trackAction(
                context,
                UTExposureAction()
                    .startBuild()
                    .buildUTBlock("findsimilar")
                    .commit()
            )
            i++
        }
        // Swallow clicks so they do not reach the views behind
        setOnClickListener { }
        // Inflated without a parent, so the layout params are set by hand: WRAP_CONTENT width and
        // the same height as the row.
        val moreView = inflate(context, R.layout.similar_goods_more_item_layout, null)
        moreView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, moreWidth)
        moreView.setOnClickListener {
            jumpToSimilarPage(similarData)
        }
        container.addView(moreView)
        val closeBtn = findViewById<View>(R.id.similar_close_btn)
        closeBtn.setOnClickListener {
            TrackHelper.trackAction(
                context,
                UTClickAction()
                    .startBuild()
                    .buildUTScm(similarData.scmInfo)
                    .buildUTBlock("find_similar_crosses")
                    .commit()
            )
            visibility = GONE
            // Cleared on the model, so rebinding the same goods stops at the similarData check.
            goods.similarData = null
        }
    }
}
