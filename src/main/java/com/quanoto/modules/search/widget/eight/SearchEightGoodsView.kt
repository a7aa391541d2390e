/*
 * Binds one search-result goods item into an inflated row: a 100 dp image, an optional property
 * row and one of three price layouts. The property row appears only when the hosting context is a
 * SearchActivity with mStandardGoods set, and any other context hides it. The price area shows the
 * plain price view, a detail row or a black-card container, chosen by showPriceVO.overallStyle.
 * Each branch sets all three visibilities, so a reused view never keeps an earlier layout.
 */
package com.quanoto.modules.search.widget.eight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.modules.search.SearchActivity
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import dialogconfig.DialogSizeConfig
import app.layout.EightGoodsBinding
import app.util.DensityUtils

public class SearchEightGoodsView @JvmOverloads public constructor(context: Context, attribute: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attribute, defStyleAttr) {

    private val binding = EightGoodsBinding.inflate(LayoutInflater.from(context), this, true)

    public fun setData(goods: SearchListSingleGoods?) {
        binding.goodsImage.setImage(DialogSizeConfig().setWidth(DensityUtils.dpToPx(100f)).setHeight(DensityUtils.dpToPx(100f)).setShadow(false).setCancelable(true).setDimBackground(true), goods)
        val isStandardized = (context as? SearchActivity)?.mStandardGoods ?: false
        if (isStandardized) {
            binding.property.visibility = VISIBLE
            binding.property.setProperty(goods)
        }else {
            binding.property.visibility = GONE
        }
        // A null goods also gives a null showPriceVO, so it takes the plain-price path and null is
        // passed to setPrice.
        val showPriceVO = goods?.showPriceVO
        if (showPriceVO != null) {
            binding.price.visibility = GONE
            // Styles 0–2 show the detail row with the second-price prefix, and 3–5 show the
            // black-card container. Any other style falls back to the plain price view with both
            // styled rows hidden.
            when {
                showPriceVO.overallStyle == 0
                        || showPriceVO.overallStyle == 1
                        || showPriceVO.overallStyle == 2 -> {
                    binding.detailRow.visibility = VISIBLE
                    binding.container.visibility = GONE
                    // For example, style 1 shows the second-price prefix in subtitleTwo and
                    // bigPrice in subtitleOne, with the black-card container hidden.
                    binding.subtitleTwo.text = resources.getString(R.string.prefix_search_second_price)
                    binding.subtitleOne.text = showPriceVO.bigPrice
                }
                showPriceVO.overallStyle == 3
                        || showPriceVO.overallStyle == 4
                        || showPriceVO.overallStyle == 5 -> {
                    binding.detailRow.visibility = GONE
                    binding.container.visibility = VISIBLE
                    binding.titleText.text = showPriceVO.blackCardPrice
                }else -> {
                    binding.price.visibility = VISIBLE
                    binding.price.setPrice(goods)
                    binding.detailRow.visibility = GONE
                    binding.container.visibility = GONE
                }
            }
        }else {
            binding.price.visibility = VISIBLE
            binding.price.setPrice(goods)
            binding.detailRow.visibility = GONE
            binding.container.visibility = GONE
        }
    }

}
