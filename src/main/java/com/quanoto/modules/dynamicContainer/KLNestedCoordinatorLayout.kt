/*
 * A CoordinatorLayout that can also act as a nested-scrolling child of its own parent. While
 * openNestedScrollEnable is false, nested-scroll callbacks from descendants get
 * CoordinatorLayout's normal handling. While it is true, start, pre-scroll, scroll and stop are
 * forwarded upward through childHelper, so an outer scrolling parent receives them. The dispatch,
 * start, stop and has-parent methods all delegate to the same helper, so they share its record of
 * the active parent for each input type.
 */
package com.quanoto.modules.dynamicContainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper

class KLNestedCoordinatorLayout : CoordinatorLayout, NestedScrollingChild2 {
    /**
     * The helper's own enabled flag is set when the helper is created, because the helper refuses
     * to start or dispatch nested scrolls while that flag is off.
     */
    private val childHelper: NestedScrollingChildHelper by lazy {
        NestedScrollingChildHelper(this).also { it.isNestedScrollingEnabled = true }
    }

    /**
     * This flag is read on every callback, so switching it during a gesture can send the stop to a
     * different handler than the start.
     */
    var openNestedScrollEnable: Boolean = false

    init {
        isNestedScrollingEnabled = true
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (openNestedScrollEnable) {
            // Passes null for the window offset. The parent's consumption is written into the
            // descendant's consumed array.
            childHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type)
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        if (openNestedScrollEnable) {
            // The consumed array is passed on, so the parent's usage adds to what the descendant
            // sees as consumed.
            childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed)
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return if (openNestedScrollEnable) {
            // Returns true only when an ancestor above this layout accepts the scroll.
            startNestedScroll(axes, type)
        } else {
            super.onStartNestedScroll(child, target, axes, type)
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        if (openNestedScrollEnable) {
            childHelper.stopNestedScroll(type)
        } else {
            super.onStopNestedScroll(target, type)
        }
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    /**
     * type is passed on, so the parent registered for that input type is checked.
     */
    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    companion object
}
