/*
 * Renders one goods cell as a square whose side is a third of the screen width less 51dp. setData
 * sizes the cell and its image, loads the image with a size config of the same side, and then
 * shows a tag layout, an info layout or the regular price view depending on
 * showPriceVO.overallStyle.
 */
package com.quanoto.modules.search.widget.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import app.util.DensityUtils
import app.layout.GoodsItemBinding
import dialogconfig.DialogSizeConfig

class ShopGoodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * For example, on a 1080px-wide screen at density 3, 51dp is 153px, so (1080 - 153) / 3 =
     * 309px.
     */
    private val itemWidth: Int = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(51)) / 3
    private val binding: GoodsItemBinding

    init {
        binding = GoodsItemBinding.inflate(LayoutInflater.from(context), this)
        orientation = LinearLayout.VERTICAL
    }

    fun setData(goods: SearchListSingleGoods?) {
        // The config reuses the same square side so the loaded image matches the view, and its
        // gravity is given 4dp converted to pixels.
        val config = DialogSizeConfig()
            .setWidth(itemWidth)
            .setHeight(itemWidth)
            .setShadow(false)
            .setCancelable(true)
            .setGravity(DensityUtils.dp2px(4))
            .setDimBackground(true)
        // layoutParams is null before the view has a parent, and in that case only the image is
        // resized.
        layoutParams?.width = itemWidth
        binding.goodsImage.layoutParams.width = itemWidth
        binding.goodsImage.layoutParams.height = itemWidth
        binding.goodsImage.setImage(config, goods)

        val showPriceVO = goods?.showPriceVO
        if (showPriceVO != null) {
            // Any showPriceVO hides the regular price view. Styles 0–2 show the tag layout with
            // bigPrice, and 3–5 show the info layout with blackCardPrice. Other styles fall back to
            // the regular price view with the tag and info layouts hidden.
            binding.priceView.visibility = View.GONE
            when (showPriceVO.overallStyle) {
                0, 1, 2 -> { // 大促价
                    binding.tagLayout.visibility = View.VISIBLE
                    binding.infoLayout.visibility = View.GONE
                    binding.sellText.text = resources.getString(R.string.search_sales)
                    binding.subtitleText.text = showPriceVO.bigPrice
                }
                3, 4, 5 -> { // 黑卡价
                    binding.tagLayout.visibility = View.GONE
                    binding.infoLayout.visibility = View.VISIBLE
                    binding.titleText.text = showPriceVO.blackCardPrice
                }
                else -> {
                    binding.tagLayout.visibility = View.GONE
                    binding.infoLayout.visibility = View.GONE
                    binding.priceView.visibility = View.VISIBLE
                    binding.priceView.setPrice(goods)
                }
            }
            return
        }
        // With no showPriceVO, the same fallback as the else branch above is used.
        binding.tagLayout.visibility = View.GONE
        binding.infoLayout.visibility = View.GONE
        binding.priceView.visibility = View.VISIBLE
        binding.priceView.setPrice(goods)
    }
}
