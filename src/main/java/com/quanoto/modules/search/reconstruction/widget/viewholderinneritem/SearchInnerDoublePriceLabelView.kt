/*
 * Shows a SearchDoublePriceLabel in one of three layouts, chosen by overallStyle in setPriceData:
 * 1 pairs bigPrice with grayPrice, 2 pairs bigPrice with blackCardPrice, and 3 pairs
 * blackCardPrice with grayPrice. Each layout method returns early without changes when a price it
 * needs is empty. A null label, or any other overallStyle, also leaves the views as they were.
 * Layouts 1 and 3 pass the gray price to showGaryPriceWithGivenStyle, which picks plain,
 * struck-through or divider-separated display from grayPriceStyle. Text sizes are fixed in layout
 * 2, and in layouts 1 and 3 they shrink for prices of five or more characters.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quanoto.R
import app.layout.ConstraintTextBinding
import com.quanoto.modules.search.reconstruction.model.SearchDoublePriceLabel

class SearchInnerDoublePriceLabelView : LinearLayout {
    private val binding = ConstraintTextBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.paddedText.includeFontPadding = false
    }

    /**
     * 红卡价  黑卡价
     */
    private fun setRedAndBlackCardPrice(doublePriceLabel: SearchDoublePriceLabel) {
        // Both prices are required; if either is empty or null, the view stays unchanged.
        if (TextUtils.isEmpty(doublePriceLabel.bigPrice) || TextUtils.isEmpty(doublePriceLabel.blackCardPrice)) {
            return
        }
        binding.tagText.visibility = VISIBLE
        if (!TextUtils.isEmpty(doublePriceLabel.bigPricePrefix)) {
            // With a prefix, the tag is the prefix followed by double_tip_with_prefix; without
            // one, only double_tip is shown.
            binding.tagText.text = doublePriceLabel.bigPricePrefix + resources.getString(R.string.double_tip_with_prefix)
        } else {
            binding.tagText.text = resources.getString(R.string.double_tip)
        }
        binding.originText.text = doublePriceLabel.bigPrice
        binding.originText.visibility = VISIBLE
        binding.row.visibility = VISIBLE
        binding.paddedText.includeFontPadding = false
        binding.paddedText.text = doublePriceLabel.blackCardPrice
        binding.priceText.visibility = GONE
        binding.divider.visibility = GONE
        // These sizes are fixed whatever the price length, unlike the other two layouts.
        binding.originText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        binding.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }

    /**
     * 红卡价  灰色价
     */
    private fun setRedAndGaryPrice(doublePriceLabel: SearchDoublePriceLabel) {
        if (TextUtils.isEmpty(doublePriceLabel.bigPrice)) {
            return
        }
        binding.tagText.visibility = VISIBLE
        binding.originText.visibility = VISIBLE
        if (!TextUtils.isEmpty(doublePriceLabel.bigPricePrefix)) {
            binding.tagText.text = doublePriceLabel.bigPricePrefix + resources.getString(R.string.double_tip_with_prefix)
        } else {
            binding.tagText.text = resources.getString(R.string.double_tip)
        }
        binding.originText.text = doublePriceLabel.bigPrice
        // The row is hidden because this layout shows no black card price.
        binding.row.visibility = GONE
        showGaryPriceWithGivenStyle(doublePriceLabel)
        val bigPrice = doublePriceLabel.bigPrice
        if (bigPrice != null) {
            // The length counts the characters of the string: "199.9" has 5 and gets 14/10/10 dip,
            // while "99.9" has 4 and gets 18/12/12 dip.
            if (bigPrice.length >= 5) {
                binding.originText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                binding.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            } else {
                binding.originText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
        }
    }

    /**
     *  灰色价  黑卡价
     */
    private fun setBlackCardAndGrayPrice(doublePriceLabel: SearchDoublePriceLabel) {
        if (TextUtils.isEmpty(doublePriceLabel.blackCardPrice)) {
            return
        }
        // The bigPrice views are hidden and the row is shown with only the black card price. Only
        // priceText's size depends on that price's length.
        binding.tagText.visibility = GONE
        binding.originText.visibility = GONE
        binding.row.visibility = VISIBLE
        binding.paddedText.includeFontPadding = false
        binding.paddedText.text = doublePriceLabel.blackCardPrice
        showGaryPriceWithGivenStyle(doublePriceLabel)
        val blackCardPrice = doublePriceLabel.blackCardPrice
        if (blackCardPrice != null) {
            if (blackCardPrice.length >= 5) {
                binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            } else {
                binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
        }
    }

    /**
     * 根据灰色价装饰风格 展示
     *
     * @param doublePriceLabel
     */
    private fun showGaryPriceWithGivenStyle(doublePriceLabel: SearchDoublePriceLabel) {
        // An empty gray price hides both priceText and the divider.
        if (TextUtils.isEmpty(doublePriceLabel.grayPrice)) {
            binding.priceText.visibility = GONE
            binding.divider.visibility = GONE
            return
        }
        binding.priceText.visibility = VISIBLE
        binding.priceText.text = doublePriceLabel.grayPrice
        // Styles 1 and 3 differ only in the divider. Any other value leaves the divider and the
        // paint flags as they were.
        when (doublePriceLabel.grayPriceStyle) {
            1 -> {
                binding.divider.visibility = GONE
                // This is an equality check, not a bit test: the strike-through is removed only
                // when the flags are exactly strike-through plus anti-alias, the value style 2
                // assigns. Any other combination of flags is left as it is.
                if (binding.priceText.paint.flags == Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG) {
                    binding.priceText.paint.flags = 0
                    binding.priceText.paint.flags = Paint.ANTI_ALIAS_FLAG
                }
            }
            2 -> {
                binding.divider.visibility = GONE
                binding.priceText.paint.isAntiAlias = true
                // Assigning flags replaces the whole set, so strike-through and anti-alias become
                // the only flags left.
                binding.priceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG // 中间划线
            }
            3 -> {
                binding.divider.visibility = VISIBLE
                if (binding.priceText.paint.flags == Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG) {
                    binding.priceText.paint.flags = 0
                    binding.priceText.paint.flags = Paint.ANTI_ALIAS_FLAG
                }
            }
        }
    }

    fun setPriceData(doublePriceLabel: SearchDoublePriceLabel?) {
        if (doublePriceLabel == null) {
            return
        }
        when (doublePriceLabel.overallStyle) {
            1 -> {
                setRedAndGaryPrice(doublePriceLabel)
            }
            2 -> {
                setRedAndBlackCardPrice(doublePriceLabel)
            }
            3 -> {
                setBlackCardAndGrayPrice(doublePriceLabel)
            }
        }
    }
}
