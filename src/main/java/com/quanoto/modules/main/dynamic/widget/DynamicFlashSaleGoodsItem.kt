/*
 * A FrameLayout for one flash-sale goods entry, showing the goods image, a current price inside a
 * red rounded container and a struck-through original price. Call setGoodsImageWidthHeight before
 * setData, because updateView reads the stored width and height when it loads the image; otherwise
 * both are still 0. setData stores the model and refreshes every view from it.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.util.ColorUtils
import app.util.ViewUtils3
import com.quanoto.base.util.StringUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.model.DynamicFlashSaleGoodsModel

class DynamicFlashSaleGoodsItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var goodsModel: DynamicFlashSaleGoodsModel? = null
    private var imageWidth = 0
    private var imageHeight = 0

    init {
        View.inflate(context, AppResources.LayoutRes.dynamic_flash_sale_goods_item, this)
        // strike through the original price
        val paint = (findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_original_price) as TextView).paint
        // OR-ing in the strike flag keeps the paint's existing flags.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        (findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_original_price) as TextView).paint?.isAntiAlias = true
        val bg = ViewUtils3.createRoundedBackground(ColorUtils.parseColor("FF1E32", AppResources.ColorRes.text_color_red), 1, -1, floatArrayOf(50f, 50f, 50f, 50f))
        (findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_price_container) as LinearLayout).background = bg
    }

    private fun updateView() {
        findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_original_price).visibility = View.VISIBLE
        // The container is hidden only when the numeric current price is null or 0 and the string
        // price is blank. For example, 0f with "" gives GONE.
        findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_price_container).visibility =
                if ((goodsModel?.currentPrice ?: 0f) != 0f || !StringUtils.isBlank(goodsModel?.stringCurrentPrice)) View.VISIBLE else View.GONE
        displayPrice(findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_current_price) as TextView, goodsModel?.currentPrice, goodsModel?.stringCurrentPrice)
        displayPrice(findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_original_price) as TextView, goodsModel?.originalPrice, goodsModel?.stringOriginalPrice)
        ImageLoader.load(ImageRequestBuilder(findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_image) as QuanotoImageView, goodsModel?.imgUrl), imageWidth, imageHeight)
    }

    /**
     * Shows empty text only when both price forms are null. A non-blank string price wins over the
     * number; otherwise the number is formatted, with null treated as 0f. So a null price with a
     * blank string still shows a formatted zero.
     */
    private fun displayPrice(textView: TextView, price: Float?, stringPrice: String?) {
        textView.text = if (price == null && stringPrice == null) "" else resources.getString(
                AppResources.StringRes.money_format_string, if (StringUtils.isNotBlank(stringPrice)) stringPrice else StringUtils.formatFloat(price
                ?: 0f)
        )
    }

    fun setGoodsImageWidthHeight(imageWidth: Int, imageHeight: Int) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        // The size is written into the image view's existing layout params. If that view has no
        // params yet, nothing is set here, but the stored size is still used for loading.
        findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_image).layoutParams?.width = imageWidth
        findViewById<View>(AppResources.IdRes.dynamic_flash_sale_goods_image).layoutParams?.height = imageHeight
    }

    fun setData(goodsModel: DynamicFlashSaleGoodsModel) {
        this.goodsModel = goodsModel
        updateView()
    }
}
