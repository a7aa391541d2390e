/*
 * Shows a current and a total page number as plain text in two views from an inflated layout, and
 * callers push both values through setData whenever either one changes.
 */
package com.quanoto.modules.search.widget.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class PageNumberWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.search_page_number_layout, this)
    }

    fun setData(currentPage: Int, totalPage: Int) {
        // Both views are looked up again on every call, and the !! throws if the inflated layout
        // lacks either id.
        val tvCurrentPage = findViewById<TextView>(R.id.tvCurrentPage)!!
        tvCurrentPage.text = currentPage.toString()
        val tvTotalNumber = findViewById<TextView>(R.id.tvTotalNumber)!!
        tvTotalNumber.text = totalPage.toString()
    }
}
