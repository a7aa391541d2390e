/*
 * Shows a goods item's brand-shop entrance and a similar-goods icon in one inflated icon-image
 * layout, and sends clicks to a ShopBrandEntranceListener. setShopName fills the description, the
 * logo or the tip text from the goods' brand-shop fields. setSimilarData shows or hides the icon
 * and picks its image. Each method touches only its own views, so either can be called without the
 * other on each bind.
 */
package com.quanoto.modules.brick.goods.goodsview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.image.ImageOptions2
import ui.binding2.IconImageItemBinding

class GoodsShopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: IconImageItemBinding

    init {
        binding = IconImageItemBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setShopName(goods: ListSingleGoods?, listener: TwoGoodsWithActionView.ShopBrandEntranceListener?) {
        // When the entrance name is empty, only descView is hidden; coverImage, titleView and the
        // click listener keep whatever an earlier call set.
        if (!TextUtils.isEmpty(goods?.brandShopEntranceName)) {
            binding.descView.visibility = View.VISIBLE
            binding.descView.text = goods?.brandShopEntranceName
            // The logo takes priority over the tip text; with neither, both the logo and the tip
            // are hidden and only the name shows.
            if (!TextUtils.isEmpty(goods?.brandShopEntranceLogoUrl)) {
                binding.coverImage.visibility = View.VISIBLE
                binding.titleView.visibility = View.GONE
                val maxheight: Int = DensityUtils.scaleInt(11)
                // The height is fixed and the width follows the ratio StringHelper.getImageRatio
                // returns for the URL; for example, if scaleInt(11) gives 22 and the ratio is 3.0,
                // the width is 66.
                val maxwidth = (StringHelper.getImageRatio(goods?.brandShopEntranceLogoUrl) * maxheight).toInt()
                binding.coverImage.layoutParams.width = maxwidth
                binding.coverImage.layoutParams.height = DensityUtils.scaleInt(11)
                // The loader gets the same width and height as the layout params, so the image is
                // sized to the slot just computed.
                ImageLoaderManager.displayImageSized(ImageOptions2(binding.coverImage, goods?.brandShopEntranceLogoUrl), maxwidth, maxheight)
            } else if (!TextUtils.isEmpty(goods?.brandShopEntranceTips)) {
                binding.coverImage.visibility = View.GONE
                binding.titleView.visibility = View.VISIBLE
                binding.titleView.text = goods?.brandShopEntranceTips
            } else {
                binding.titleView.visibility = View.GONE
                binding.coverImage.visibility = View.GONE
            }
            // The listener is checked for null at click time, and the whole contentLayout is the
            // clickable area.
            binding.contentLayout.setOnClickListener(OnClickListener { v -> if (listener != null) listener.onBrandEntranceClick() })
        } else {
            binding.descView.visibility = View.GONE
        }
    }

    fun setSimilarData(goods: ListSingleGoods?, listener: TwoGoodsWithActionView.ShopBrandEntranceListener?) {
        // The icon shows only for non-null goods with showSimilarIcon set; showSimilarText then
        // picks which drawable is used.
        if (goods != null && goods.showSimilarIcon) {
            binding.iconView.visibility = View.VISIBLE
            if (goods.showSimilarText) {
                binding.iconView.setImageResource(R.drawable.xuan_three0)
            } else {
                binding.iconView.setImageResource(R.drawable.xuan_three_icon)
            }
            binding.iconView.setOnClickListener(OnClickListener { v -> if (listener != null) listener.onShopEntranceClick() })
        } else {
            binding.iconView.visibility = View.GONE
        }
    }
}
