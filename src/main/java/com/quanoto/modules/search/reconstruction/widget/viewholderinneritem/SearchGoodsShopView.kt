/*
 * Fills the children of an ImageTextPairBinding from a ListSingleGoods and routes their clicks to
 * a SearchTwoGoodsWithActionView.ShopBrandEntranceListener. setShopName shows the brand shop
 * entrance name with either a logo image or a tips text beside it, and makes the row call
 * onShopClick(). setSimilarData shows or hides the icon and makes it call onBrandClick(). Both
 * setters only change the visibility, content and listeners of views inflated once at
 * construction.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.quanoto.R
import app.image2.ImageLoaderManager
import app.layout.ImageTextPairBinding
import app.util.DensityUtils
import app.util.StringHelper
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.image.ImageOptions2

class SearchGoodsShopView : RelativeLayout {

    /**
     * Property initializers run after the super constructor, so context is already set when the
     * layout is inflated into this view.
     */
    private val binding = ImageTextPairBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 设置店铺文案
     *
     * @param goodsModel
     */
    fun setShopName(goodsModel: ListSingleGoods?, shopBrandEntranceListener: SearchTwoGoodsWithActionView.ShopBrandEntranceListener?) {
        // Without an entrance name, the subtitle, the image and the title are hidden and the
        // row's click listener is cleared.
        if (!TextUtils.isEmpty(goodsModel?.brandShopEntranceName)) {
            binding.subtitleText.visibility = VISIBLE
            binding.subtitleText.text = goodsModel?.brandShopEntranceName
            // A logo URL takes priority over the tips text, and titleText is hidden while the logo
            // shows.
            if (!TextUtils.isEmpty(goodsModel?.brandShopEntranceLogoUrl)) {
                binding.image.visibility = VISIBLE
                binding.titleText.visibility = GONE
                val width = DensityUtils.scaleInt(11)
                // The height is fixed at scaleInt(11), and the width is that value times the ratio
                // StringHelper.getImageRatio returns for the URL; for example, 33 px times 2.0
                // gives a 66 by 33 image.
                val dynamicWidth = (width * StringHelper.getImageRatio(goodsModel?.brandShopEntranceLogoUrl)).toInt()
                binding.image.layoutParams.width = dynamicWidth
                binding.image.layoutParams.height = DensityUtils.scaleInt(11)
                // The requested size matches the layout params just set, because width here holds
                // the same scaleInt(11) value that was used as the height.
                ImageLoaderManager
                    .displayImageSized(
                        ImageOptions2(binding.image, goodsModel?.brandShopEntranceLogoUrl),
                        dynamicWidth,
                        width
                    )
            } else if (!TextUtils.isEmpty(goodsModel?.brandShopEntranceTips)) {
                binding.image.visibility = GONE
                binding.titleText.visibility = VISIBLE
                binding.titleText.text = goodsModel?.brandShopEntranceTips
            } else {
                binding.titleText.visibility = GONE
                binding.image.visibility = GONE
            }
            // Every branch above sets the visibility of the subtitle, the image and the title, so
            // none of them keeps its state from an earlier item. The listener is looked up at
            // click time and does nothing when it is null.
            binding.row.setOnClickListener { shopBrandEntranceListener?.onShopClick() }
        } else {
            binding.subtitleText.visibility = GONE
            binding.titleText.visibility = GONE
            binding.image.visibility = GONE
            binding.row.setOnClickListener(null)
        }
    }

    /**
     * 设置icon是否显示
     *
     * @param singleGoods
     * @param shopBrandEntranceListener
     */
    fun setSimilarData(singleGoods: ListSingleGoods?, shopBrandEntranceListener: SearchTwoGoodsWithActionView.ShopBrandEntranceListener?) {
        // A null goods item, or a false showSimilarIcon, hides the icon.
        if (singleGoods != null && singleGoods.showSimilarIcon) {
            binding.icon.visibility = VISIBLE
            if (singleGoods.showSimilarText) {
                binding.icon.setImageResource(R.drawable.search_trangle)
            } else {
                binding.icon.setImageResource(R.drawable.search_trangle_single)
            }
            binding.icon.setOnClickListener { shopBrandEntranceListener?.onBrandClick() }
        } else {
            binding.icon.visibility = GONE
        }
    }
}
