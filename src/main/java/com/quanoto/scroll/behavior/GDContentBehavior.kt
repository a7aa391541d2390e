package com.quanoto.scroll.behavior

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.quanoto.modules.dynamicContainer.nestedscroll.ViewOffsetBehavior
import com.quanoto.scroll.anchor.GDBottomSheetBehavior
import ui.coordinator.BehaviorFinder

/**
 * Behavior of the detail page's content list above the bottom sheet. Its scroll offset is the
 * list's vertical offset: 0 at rest, negative while the sheet pushes the content up. The offset
 * never goes below the point where the content's bottom meets the sheet's anchor line.
 */
class GDContentBehavior : ViewOffsetBehavior<View> {

    private var offsetAnimator: ValueAnimator? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun getScrollOffset(): Int = getTopAndBottomOffset()

    /** Sets the offset; true when it changed. */
    fun setScrollOffset(offset: Int): Boolean = setTopAndBottomOffset(offset)

    /**
     * The offset after an upward scroll by dy (> 0 moves the content up), kept at or above the
     * lowest offset: content bottom on the sheet's anchor line.
     */
    fun calculateScrollOffset(parent: CoordinatorLayout, dy: Int, child: View): Int {
        val target = getScrollOffset() - dy
        return maxOf(minOffset(parent, child), minOf(0, target))
    }

    /** The offset after a downward scroll the list could not use (dyUnconsumed < 0); at most 0. */
    fun calculateUnconsumedOffset(dyUnconsumed: Int): Int {
        return minOf(0, getScrollOffset() - dyUnconsumed)
    }

    /** Animates the offset to target. */
    fun scrollOffsetGradually(target: Int) {
        offsetAnimator?.cancel()
        val start = getScrollOffset()
        if (start == target) {
            return
        }
        offsetAnimator = ValueAnimator.ofInt(start, target).apply {
            duration = ANIMATION_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener { setScrollOffset(it.animatedValue as Int) }
            start()
        }
    }

    /** Sets the offset at once, stopping a running animation. */
    fun scrollOffsetImmediately(target: Int) {
        offsetAnimator?.cancel()
        offsetAnimator = null
        setScrollOffset(target)
    }

    private fun minOffset(parent: CoordinatorLayout, child: View): Int {
        val sheet = BehaviorFinder.findChildWithBehavior(parent, GDBottomSheetBehavior::class.java)
        val anchor = sheet?.second?.anchorOffset ?: 0
        return minOf(0, anchor - child.height)
    }

    companion object {
        private const val ANIMATION_DURATION = 250L
    }
}
