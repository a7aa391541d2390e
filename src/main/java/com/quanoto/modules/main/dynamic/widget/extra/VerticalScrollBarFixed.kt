/*
 * Draws a thin horizontal track, a gray background holding a 21 × 2 dp thumb, and shows scroll
 * progress by shifting the thumb with translationX. Callers pass the scrolled offset and the
 * scrollable content size to smoothScroll, and clearScroll and endScroll pin the thumb to the
 * start or the end. Each move is posted to the thumb, so it runs on the thumb's message queue.
 */
package com.quanoto.modules.main.dynamic.widget.extra

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.main.R
import com.bradelor.shape.ShapeDrawable

class VerticalScrollBarFixed @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The thumb, the only child added to this layout.
     */
    var scrollBar: FrameLayout? = null

    init {
        setBackgroundResource(R.drawable.shape_scroll_gray_bg)
        scrollBar = FrameLayout(context)
        scrollBar?.layoutParams = LayoutParams(scrollbarWidth, bgHeight)
        scrollBar?.setBackgroundResource(R.drawable.shape_scroll_red_bg)
        addView(scrollBar)
    }

    fun setScrollColor(shopColor: String?) {
        val shapeDrawable = ShapeDrawable()
        // A radius far larger than the 2 dp height rounds the thumb's ends fully.
        shapeDrawable.cornerRadius = DensityUtils.dpToPx(2000)
        // A null or blank color uses the default red, while a non-blank string that is not a valid
        // color makes Color.parseColor throw IllegalArgumentException.
        val color: Int = if (StringUtils.isNotBlank(shopColor)) {
            Color.parseColor(shopColor)
        } else {
            Color.parseColor("#FF1E32")
        }
        shapeDrawable.setColor(color)
        scrollBar?.background = shapeDrawable
        postInvalidate()
    }

    fun smoothScroll(realContentSize: Int, translateX: Int) {
        if (realContentSize == 0) return
        // This maps the offset onto the free track length, so a 300 px track with a 63 px thumb, a
        // content size of 1000 and an offset of 500 gives 500 × 237 / 1000 = 118.5 px.
        scrollBar?.post { scrollBar?.translationX = (translateX * (width - scrollbarWidth).toFloat()) / realContentSize }
    }

    fun clearScroll() {
        scrollBar?.post { scrollBar?.translationX = 0f }
    }

    fun endScroll() {
        // This uses the thumb's measured width, or 0 when the thumb is null.
        scrollBar?.post { scrollBar?.translationX = (width - (scrollBar?.width
                ?: 0)).toFloat() }
    }

    companion object {
        private val bgHeight: Int = DensityUtils.dpToPx(2)
        private val scrollbarWidth: Int = DensityUtils.dpToPx(21)

        fun getScrollbarWidth(): Int {
            return scrollbarWidth
        }
    }

}
