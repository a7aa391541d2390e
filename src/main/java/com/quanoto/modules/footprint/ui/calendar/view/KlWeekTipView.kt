/*
 * Draws a fixed row of seven weekday labels starting with Sunday, in the same order the calendar
 * grid uses for its columns; each label is a grey, centered TextView with 14sp text.
 */
package com.quanoto.modules.footprint.ui.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.R
import com.quanoto.base.util.ColorUtils

class KlWeekTipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val weekTips = arrayOf("日", "一", "二", "三", "四", "五", "六")

    init {
        orientation = HORIZONTAL
        initFillView()
    }

    private fun initFillView() {
        // Clears existing children first, then gives each label width 0 and weight 1 so all seven
        // share the row equally.
        removeAllViews()
        val p = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
        p.weight = 1f
        for (s in weekTips) {
            val tv = createItemView(s)
            addView(tv, p)
        }
    }

    private fun createItemView(s: String): View {
        val tv = TextView(context)
        tv.setTextColor(ColorUtils.getColor(R.color.grey_999999))
        tv.textSize = 14f
        tv.text = s
        tv.gravity = Gravity.CENTER
        return tv
    }
}
