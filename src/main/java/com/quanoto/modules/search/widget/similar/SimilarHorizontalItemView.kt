/*
 * Renders one similar-goods tile: a rounded image with an overlay and a price label under it, and
 * opens the product page when tapped. setData sizes the image and the label from the given pixel
 * sizes, loads the image, formats the price and installs a click listener that calls goodsClick.
 * setPosition records the tile's zero-based slot, and goodsClick reports that slot as a one-based
 * position in the skip tracking data.
 */
package com.quanoto.modules.search.widget.similar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.bradelor.shape.ShapeTextView
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class SimilarHorizontalItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Zero-based slot of this tile in its parent. It is read only when the tile is clicked, so it
     * may be set before or after setData.
     */
    var mPosition = 0

    companion object {
        init {
            ReportUtil.addClassCallTime(1545382280)
        }
    }

    init {
        View.inflate(context, R.layout.view_search_similar_horizontal_item, this)
        setBackgroundResource(R.drawable.corner_3dp_solid_white)
    }

    /**
     * width and height are pixels. The image view and the loader's target size both use them, and
     * the price label takes the same width. Each call replaces the click listener, so a click
     * always acts on the goods from the latest call.
     */
    fun setData(goods: ListSingleGoods?, width: Int, height: Int) {
        findViewById<QuanotoImageView>(R.id.iv_search_similar_item_pic).layoutParams.width = width
        findViewById<QuanotoImageView>(R.id.iv_search_similar_item_pic).layoutParams.height = height
        findViewById<ShapeTextView>(R.id.tv_search_similar_item_price).layoutParams.width = width
        ImageLoader.load(
                ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_search_similar_item_pic), goods?.imgUrl)
                        .setCornerRadius(DensityUtils.dpToPx(3).toFloat())
                        .setOverlay(R.drawable.overlay_search_similar),
                width,
                height
                     )
        // Prefers the preformatted stringPrice. When that is null or empty, currentPrice is passed
        // through StringUtils.formatFloat instead. Both branches go through money_format_string,
        // and a null goods gives that format a null argument.
        val priceStr = if (!TextUtils.isEmpty(goods?.stringPrice)) {
            context.getString(R.string.money_format_string, if (goods != null) goods.stringPrice else null)
        } else {
            context.getString(
                    R.string.money_format_string,
                    if (goods != null) StringUtils.formatFloat(goods.currentPrice) else null
                             )
        }
        findViewById<ShapeTextView>(R.id.tv_search_similar_item_price).text = priceStr
        // The listener captures this call's goods, while mPosition is read only at click time
        // inside goodsClick.
        setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                goodsClick(goods)
            }
        })
    }

    fun setPosition(position: Int) {
        mPosition = position
    }

    /**
     * 查商品
     */
    private fun goodsClick(goods: ListSingleGoods?) {
        // Opens the product page with preload extras: id, special type, price, image URL, title
        // and a 130dp square size. A skip action is attached whose position is mPosition + 1, so
        // the first tile (mPosition 0) reports "1".
        Router.from(context).page("productPage")
                .putExtra("goods_id", goods?.goodsId)
                .putExtra("goods_detail_preload_goods_type", goods?.specialGoodsType)
                .putExtra("refer", "")
                .putExtra("goods_detail_preload", true)
                .putExtra("goods_price", goods?.currentPrice)
                .putExtra("goods_detail_preload_pic_url", goods?.imgUrl)
                .putExtra("goods_detail_preload_title", goods?.title)
                .putExtra("goods_width", DensityUtils.dpToPx(130))
                .putExtra("goods_height", DensityUtils.dpToPx(130))
                .putExtra(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild()
                                .buildPosition((mPosition + 1).toString())
                                .buildNextId(goods?.goodsId?.toString())
                                .buildZone("发现相似")
                                .buildScm(goods?.scmInfo).commit()
                )
                .start()
    }

}
