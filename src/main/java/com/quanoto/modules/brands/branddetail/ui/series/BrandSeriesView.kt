/*
 * Builds the series section from a list of models. Items that do not fill a row of three come
 * first as single-line views, and the rest follow as rows of three. A divider is added before each
 * entry.
 */
package com.quanoto.modules.brands.branddetail.ui.series

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quanoto.modules.brands.branddetail.model.BrandSeriesModel

class BrandSeriesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }

    fun setData(list: List<BrandSeriesModel>?) {
        // A null or empty list returns before removeAllViews, so views added by an earlier call
        // stay in place.
        if (list.isNullOrEmpty()) return
        val dataList = arrayListOf<BrandSeriesModel>()
        dataList.clear()
        dataList.addAll(list)
        removeAllViews()
        val size = dataList.size
        // Items left over from full rows of three are shown one per line first
        val varietySize = size % 3
        if (varietySize > 0) {
            for (index in 0..varietySize - 1) {
                addView(DividerView(context))
                addView(BrandSeriesHorizontalView(context).apply {
                    setData(index, dataList[index])
                })
            }
        }
        if (varietySize < size) {
            val euqalSize = size - 1
            // With 7 models, varietySize is 1, so index 0 becomes a single line. Rows then start
            // at 1 and 4 and take subList(1, 4) and subList(4, 7), so each row gets exactly three
            // models.
            for (index in varietySize..euqalSize step 3) {
                addView(DividerView(context))
                addView(BrandSeriesRowView(context).apply {
                    setData(index, dataList.subList(index, index + 3))
                })
            }
        }
    }
}
