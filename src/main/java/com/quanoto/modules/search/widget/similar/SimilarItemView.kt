/*
 * A single tile in the similar strip. setData sizes and loads the image, builds the price line and
 * makes the tile clickable, and goodsClick opens the goods detail with a SkipAction. mPosition is
 * read only when the tile is tapped, so call setPosition before any click can happen. The position
 * is reported 1-based.
 */
package com.quanoto.modules.search.widget.similar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.image2.ImageLoaderManager
import app.search.track.SearchTrackHelper
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.R
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.SkipAction

class SimilarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Zero-based slot in the strip, 0 until setPosition is called.
     */
    var mPosition: Int = 0

    init {
        View.inflate(context, R.layout.item_similar_goods_layout, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.maincat_bg_shape)
    }

    private fun goodsClick(goods: ListSingleGoods?) {
        // The position is reported 1-based, so slot 2 becomes "3".
        val skipAction = SkipAction()
            .startBuild()
            .buildPosition((mPosition + 1).toString())
            .buildNextId(goods?.goodsId?.toString())
            .buildZone("发现相似")
            .buildScm(goods?.scmInfo)
            .commit()
        // Hands the id, special type, price, image, title, a 130 by 130 scaled size, the
        // SkipAction and advertClickUrl to SearchTrackHelper.
        SearchTrackHelper.openGoodsDetailPreloadSimple(
            context, goods?.goodsId, goods?.specialGoodsType,
            null, goods?.currentPrice, goods?.imgUrl, goods?.title,
            DensityUtils.scaleInt(130), DensityUtils.scaleInt(130),
            skipAction, goods?.advertClickUrl
        )
    }

    fun setData(goods: ListSingleGoods?, width: Int, height: Int) {
        val imageView = findViewById<QuanotoImageView>(R.id.kiv_item_pic)
        imageView.layoutParams.width = width
        imageView.layoutParams.height = height
        // The first two radii are 3 scaled units and the last two are 0.
        val corners = floatArrayOf(
            DensityUtils.scaleInt(3).toFloat(), DensityUtils.scaleInt(3).toFloat(), 0F, 0F
        )
        ImageLoaderManager.displayImageSized(
            ImageOptions2(imageView, goods?.imgUrl)
                .setCornersRadii(corners)
                .setRoundingColorValue(R.drawable.maincat_bg_gray),
            width, height
        )
        // A non-empty stringPrice is used as it is. Otherwise currentPrice is formatted with
        // StringUtils.formatFloat, and a null currentPrice passes null into the format string.
        val content = if (!TextUtils.isEmpty(goods?.stringPrice)) {
            context.getString(R.string.similar_goods_price, goods?.stringPrice)
        } else {
            context.getString(
                R.string.similar_goods_price,
                goods?.currentPrice?.let {
                    StringUtils.formatFloat(
                        it
                    )
                }
            )
        }
        findViewById<TextView>(R.id.tv_item_price).text = content
        // The listener captures goods, so each rebind replaces it with one for the new goods.
        setOnClickListener {
            goodsClick(goods)
        }
    }

    fun setPosition(mPosition: Int) {
        this.mPosition = mPosition
    }
}
