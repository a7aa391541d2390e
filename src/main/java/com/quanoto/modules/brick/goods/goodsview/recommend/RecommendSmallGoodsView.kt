/*
 * Shows one recommended goods item as a square, rounded image with a localized price below it. The
 * caller passes the cell width, so the image is laid out and loaded at that same square size.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.StringHelper
import com.quanoto.modules.brick.goods.model.RecommendSimpleGoodsData
import com.quanoto.modules.brick.image.ImageOptions2
import ui.binding2.ImageTextBinding

/**
 * 推荐小商品视图：商品图与价格
 */
class RecommendSmallGoodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ImageTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setData(data: RecommendSimpleGoodsData?, width: Int) {
        binding.apply {
            imageView.layoutParams.width = width
            imageView.layoutParams.height = width
            val options = ImageOptions2(imageView, data?.goodsPic).setCornerRadius(DensityUtils.dpToPx(2f).toFloat())
            ImageLoaderManager.displayImageSized(options, width, width)

            // When price is null the text is left unchanged, so a reused view keeps its old price.
            data?.price?.toFloat()?.let {
                textView.text = context.getString(R.string.new_price, StringHelper.formatFloatLocale(it))
            }
        }
    }
}
