/*
 * Subclasses CoordinatorLayout without changing its nested-scroll handling. Every override
 * forwards its arguments to the superclass and returns the superclass result. Behaviors attached
 * to children therefore receive the usual start, pre-scroll and scroll callbacks.
 */
package com.quanoto.goodsdetail.dynamiccontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class GDCategoryCoordinatorLayout : CoordinatorLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The consumed array is passed on unchanged, so child behaviors can record the pixels they
     * take before the scrolling child scrolls itself.
     */
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type
        )
    }

    /**
     * CoordinatorLayout returns true only when some child's behavior accepts the nested scroll
     * started by target. That value is returned unmodified, which decides whether the later
     * pre-scroll and scroll callbacks reach this layout.
     */
    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        val result = super.onStartNestedScroll(child, target, axes, type)
        // 仅拼接日志文本，未输出
        "onStartNestedScroll: result: $result"
        return result
    }

    companion object
}
