/*
 * Inflates the divider layout into itself, and BrandSeriesView adds one before each single-line
 * entry and each row of three.
 */
package com.quanoto.modules.brands.branddetail.ui.series

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R

class DividerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.layout_brand_feeds_brand_divider,this)
    }
}
