/*
 * A row holding one TextView, built in code, that renders a goods title as HTML. An optional count
 * label is placed in front of the title in a fixed dark color.
 */
package com.quanoto.modules.brick.goods.goodsview.eight

import android.content.Context
import androidx.core.content.ContextCompat
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.goods.model.ListSingleGoods

class EightGoodsTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var tvTitle: TextView?

    init {
        tvTitle = TextView(context)
        // Adds 2dp of extra space between lines while keeping the line-height multiplier at 1.
        tvTitle?.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                resources.displayMetrics), 1f)
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tvTitle?.setTextColor(ContextCompat.getColor(context, R.color.black_333333))
        addView(tvTitle)
    }

    fun setTitle(goods: ListSingleGoods?, lines: Int = 2) {
        val goodsNumLabel: String? = goods?.goodsNumLabel
        val title = StringBuilder()
        // With label "x" and title "T" the markup becomes " <font color=\"#333333\">x</font> T".
        // With no label it is just " T", and both forms start with a space.
        if (!TextUtils.isEmpty(goodsNumLabel)) {
            title.append(" <font color=\"#333333\">").append(goodsNumLabel).append("</font> ")
                    .append(goods?.title)
        } else {
            title.append(" ").append(goods?.title)
        }
        tvTitle?.setLines(lines)
        tvTitle?.text = Html.fromHtml(title.toString())
    }
}
