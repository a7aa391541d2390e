/*
 * Shows a SearchDoublePriceLabel in the same three overallStyle layouts as
 * SearchInnerDoublePriceLabelView, but puts each prefix in its own view instead of joining it to a
 * resource string. fieldFour takes bigPricePrefix next to bigPrice in fieldThree, and titleText
 * takes blackCardPricePrefix next to blackCardPrice in nameText. The gray price and its prefix go
 * either to labelOne and labelTwo or to fieldOne and fieldTwo. An empty required price makes a
 * layout method return without changes. setThreeEachLineMode only sets nameText's size, which
 * layouts 2 and 3 overwrite, so it has to run after setPriceData to take effect there.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.layout.ManyTextBinding
import com.quanoto.modules.search.reconstruction.model.SearchDoublePriceLabel

class SearchInnerDoublePriceTwoEachLineView : LinearLayout {

    private val binding = ManyTextBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.nameText.includeFontPadding = false
    }

    /**
     * 红卡价  黑卡价
     */
    private fun setRedAndBlackCardPrice(doublePriceLabel: SearchDoublePriceLabel) {
        // Both prices are required; if either is empty or null, the view stays unchanged.
        if (TextUtils.isEmpty(doublePriceLabel.bigPrice) || TextUtils.isEmpty(doublePriceLabel.blackCardPrice)) {
            return
        }
        binding.fieldFour.visibility = View.VISIBLE
        // fieldFive is shown in layouts 1 and 2 but is never given text in this class.
        binding.fieldFive.visibility = View.VISIBLE
        // Without a prefix, fieldFour stays visible with empty text.
        if (!TextUtils.isEmpty(doublePriceLabel.bigPricePrefix)) {
            binding.fieldFour.text = doublePriceLabel.bigPricePrefix
        } else {
            // The text is cleared explicitly so that a prefix from an earlier bound label does not
            // remain.
            binding.fieldFour.text = ""
        }
        binding.fieldThree.text = doublePriceLabel.bigPrice
        binding.fieldThree.visibility = VISIBLE
        binding.row.visibility = VISIBLE
        binding.nameText.includeFontPadding = false
        binding.nameText.text = doublePriceLabel.blackCardPrice
        binding.titleText.text = doublePriceLabel.blackCardPricePrefix
        // setTextSize(Float) uses scaled pixels, giving 14 sp here and 16 sp in layout 3.
        binding.nameText.setTextSize(14f)
        // Layout 2 has no gray price, so every gray-price view and the divider are hidden.
        binding.labelOne.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.fieldOne.visibility = View.GONE
        binding.fieldTwo.visibility = View.GONE
        binding.labelTwo.visibility = View.GONE
    }

    /**
     * 红卡价  灰色价
     */
    private fun setRedAndGaryPrice(doublePriceLabel: SearchDoublePriceLabel) {
        if (TextUtils.isEmpty(doublePriceLabel.bigPrice)) {
            return
        }
        binding.fieldFour.visibility = View.VISIBLE
        binding.fieldThree.visibility = View.VISIBLE
        binding.fieldFive.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(doublePriceLabel.bigPricePrefix)) {
            binding.fieldFour.text = doublePriceLabel.bigPricePrefix
        } else {
            binding.fieldFour.text = ""
        }
        binding.fieldThree.text = doublePriceLabel.bigPrice
        // The row is hidden because this layout shows no black card price.
        binding.row.visibility = GONE
        showGaryPriceWithGivenStyle(doublePriceLabel)
    }

    /**
     *  灰色价  黑卡价
     */
    private fun setBlackCardAndGrayPrice(doublePriceLabel: SearchDoublePriceLabel) {
        if (TextUtils.isEmpty(doublePriceLabel.blackCardPrice)) {
            return
        }
        // The bigPrice views are hidden, and the row is shown for the black card price and its
        // prefix.
        binding.fieldFour.visibility = View.GONE
        binding.fieldThree.visibility = View.GONE
        binding.fieldFive.visibility = View.GONE
        binding.row.visibility = VISIBLE
        binding.nameText.includeFontPadding = false
        binding.nameText.text = doublePriceLabel.blackCardPrice
        binding.titleText.text = doublePriceLabel.blackCardPricePrefix
        binding.nameText.setTextSize(16f)
        showGaryPriceWithGivenStyle(doublePriceLabel)
    }

    /**
     * 根据灰色价装饰风格 展示
     *
     * @param doublePriceLabel
     */
    private fun showGaryPriceWithGivenStyle(doublePriceLabel: SearchDoublePriceLabel) {
        // Only labelOne, the divider and fieldOne are hidden here; labelTwo and fieldTwo keep
        // whatever visibility they had.
        if (TextUtils.isEmpty(doublePriceLabel.grayPrice)) {
            binding.labelOne.visibility = GONE
            binding.divider.visibility = GONE
            binding.fieldOne.visibility = GONE
            return
        }
        when (doublePriceLabel.grayPriceStyle) {
            // Style 2 shows the gray price and its prefix in the label pair, both struck through.
            2 -> {
                binding.labelOne.visibility = VISIBLE
                binding.labelTwo.visibility = VISIBLE
                binding.fieldOne.visibility = GONE
                binding.fieldTwo.visibility = GONE
                binding.labelOne.text = doublePriceLabel.grayPrice
                binding.labelTwo.text = doublePriceLabel.grayPricePrefix
                binding.divider.visibility = GONE
                binding.labelOne.paint.isAntiAlias = true
                binding.labelOne.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG // 中间划线
                binding.labelTwo.paint.isAntiAlias = true
                binding.labelTwo.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG // 中间划线
            }
            3 -> {
                // Style 3 uses the field pair with the divider and hides the label pair.
                binding.fieldOne.visibility = VISIBLE
                binding.fieldTwo.visibility = VISIBLE
                binding.fieldOne.text = doublePriceLabel.grayPrice
                binding.fieldTwo.text = doublePriceLabel.grayPricePrefix
                binding.labelOne.visibility = GONE
                binding.labelTwo.visibility = GONE
                binding.divider.visibility = VISIBLE
                // Only labelOne's flags are tested, but both labels are reset to plain
                // anti-aliased text when those flags are exactly strike-through plus anti-alias.
                if (binding.labelOne.paint.flags == Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG) {
                    binding.labelOne.paint.flags = 0
                    binding.labelOne.paint.flags = Paint.ANTI_ALIAS_FLAG
                    binding.labelTwo.paint.flags = 0
                    binding.labelTwo.paint.flags = Paint.ANTI_ALIAS_FLAG
                }
            }
            else -> {
                // Style 1, and any other value, shows the label pair as plain text and clears the
                // strike-through the same way as style 3.
                binding.labelOne.visibility = VISIBLE
                binding.labelTwo.visibility = VISIBLE
                binding.fieldOne.visibility = GONE
                binding.fieldTwo.visibility = GONE
                binding.labelOne.text = doublePriceLabel.grayPrice
                binding.labelTwo.text = doublePriceLabel.grayPricePrefix
                binding.divider.visibility = GONE
                if (binding.labelOne.paint.flags == Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG) {
                    binding.labelOne.paint.flags = 0
                    binding.labelOne.paint.flags = Paint.ANTI_ALIAS_FLAG
                    binding.labelTwo.paint.flags = 0
                    binding.labelTwo.paint.flags = Paint.ANTI_ALIAS_FLAG
                }
            }
        }
    }

    fun setPriceData(doublePriceLabel: SearchDoublePriceLabel?) {
        if (doublePriceLabel == null) {
            return
        }
        // A null label, or an overallStyle other than 1 to 3, leaves every view unchanged.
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

    fun setThreeEachLineMode() {
        // This uses dip units, while the layout methods set nameText in sp. Calling it before
        // setPriceData with style 2 or 3 therefore has no lasting effect.
        binding.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
    }
}
