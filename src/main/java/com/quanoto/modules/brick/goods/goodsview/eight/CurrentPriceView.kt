/*
 * Renders a goods item's current price in one bold, centered, single-line TextView built in code,
 * prefixed with the currency symbol from a string resource. setPrice picks the price text, formats
 * it into that resource and shrinks the first character.
 */
package com.quanoto.modules.brick.goods.goodsview.eight

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import res.ResourceUtils

class CurrentPriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var tvPrice: TextView? = null

    init {
        tvPrice = TextView(context)
        tvPrice?.setSingleLine()
        tvPrice?.setEllipsize(TextUtils.TruncateAt.END)
        tvPrice?.setGravity(Gravity.CENTER)
        tvPrice?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        tvPrice?.setTextColor(ResourceUtils.getColor(context, R.color.nf))
        tvPrice?.setTypeface(null, Typeface.BOLD)
        addView(tvPrice)
    }

    /**
     * Sources are tried in order: formatted current price, current price string, price string,
     * then the numeric current price. If none yields text, the view is cleared.
     */
    fun setPrice(goods: ListSingleGoods?) {
        var price: CharSequence? = null
        if (!TextUtils.isEmpty(goods?.getCurrentPriceFormat())) {
            price = goods?.getCurrentPriceFormat()
        } else if (StringHelper.isNotEmpty(goods?.getStringCurrentPrice())) {
            price = goods?.getStringCurrentPrice()
        } else if (StringHelper.isNotEmpty(goods?.getStringPrice())) {
            price = goods?.getStringPrice()
        } else if (goods?.getCurrentPrice() != null) {
            // A non-null result from the safe call smart-casts goods to non-null here, and the
            // number is formatted with StringHelper.formatFloatLocale.
            price = StringHelper.formatFloatLocale(goods.getCurrentPrice())
        }
        if (!TextUtils.isEmpty(price)) {
            // The span below assumes the symbol is the resource's first character; for example,
            // "¥12.5" shows ¥ at 10dp while "12.5" keeps the 14sp set in init.
            val spanText = SpannableString(context.getString(R.string.capital_rmb_symbol, price))
            // 设置¥人民币的文字
            spanText.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPrice?.setText(spanText)

        } else {
            // Clearing the text keeps a reused view from showing an earlier item's price.
            tvPrice?.setText(null)
        }
    }

}
