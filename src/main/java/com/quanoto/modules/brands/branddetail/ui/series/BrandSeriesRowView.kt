/*
 * Places three BrandSeriesVerticalView children side by side from an inflated layout and gives
 * each one model and its own position.
 */
package com.quanoto.modules.brands.branddetail.ui.series

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.modules.brands.branddetail.model.BrandSeriesModel

class BrandSeriesRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.layout_brand_series_column, this)
        orientation = HORIZONTAL
    }

    fun setData(position: Int, dataList: List<BrandSeriesModel>) {
        // Anything other than exactly three models leaves the children unchanged.
        if (ListUtils.isEmptyCollection(dataList) || dataList.size != 3) {
            return
        }
        // Positions fan out as position, position + 1 and position + 2, so a row starting at index
        // 4 is tracked as 5, 6 and 7 once each child adds one.
        findViewById<BrandSeriesVerticalView>(R.id.vertical_one).setData(position, dataList[0])
        findViewById<BrandSeriesVerticalView>(R.id.vertical_two).setData(position + 1, dataList[1])
        findViewById<BrandSeriesVerticalView>(R.id.vertical_three).setData(position + 2, dataList[2])
    }
}
