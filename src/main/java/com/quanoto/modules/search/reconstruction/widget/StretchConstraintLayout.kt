/*
 * Collapses and expands this layout through ViewHeightAnimator, remembering which height to expand
 * back to. close() stores the current height and then collapses, dropDown() expands to the stored
 * height, and setStretchHeight() replaces that stored target. mIsExpand starts true, so dropDown()
 * does nothing until close() has run, and repeated calls in the same direction return early.
 */
package com.quanoto.modules.search.reconstruction.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ViewHeightAnimator

/**
 *  可伸缩的布局
 *
 */
class StretchConstraintLayout : ConstraintLayout {

    @Volatile
    private var mIsExpand: Boolean = true
    private var viewHeight: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** 收起 */
    fun close() {
        if (!mIsExpand) {
            return
        }
        synchronized(this@StretchConstraintLayout) {
            // Read before collapsing so that dropDown() later expands to the height the layout had
            // before close().
            viewHeight = height
            ViewHeightAnimator.collapseView(this)
            mIsExpand = false
        }
    }

    /** 展开 */
    fun dropDown() {
        if (mIsExpand) {
            return
        }
        synchronized(this@StretchConstraintLayout) {
            ViewHeightAnimator.expandView(this, viewHeight)
            mIsExpand = true
        }
    }

    /** 设置被伸缩的高度 */
    fun setStretchHeight(viewHeight: Int) {
        synchronized(this@StretchConstraintLayout) {
            this@StretchConstraintLayout.viewHeight = viewHeight
        }
    }
}
