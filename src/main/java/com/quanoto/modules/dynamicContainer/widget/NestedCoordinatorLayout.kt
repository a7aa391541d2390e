/*
 * Lets a CoordinatorLayout pass nested scrolls from its descendants to its own behaviors, to an
 * ancestor, or to both. The receiving callbacks branch on mScrollType. The upward side (start,
 * dispatch, stop and the enabled state) all delegates to one NestedScrollingChildHelper. A gesture
 * begins in onStartNestedScroll, which in modes 2 and 3 also starts the helper with an ancestor;
 * the helper's dispatches reach an ancestor only after that, and onStopNestedScroll ends it.
 * Flings go to the ancestor in every mode.
 */
package com.quanoto.modules.dynamicContainer.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import com.quanoto.R

// 支持向上级分发嵌套滑动的 CoordinatorLayout
class NestedCoordinatorLayout @JvmOverloads @SuppressLint("PrivateResource") constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.coordinatorLayoutStyle) : CoordinatorLayout(context, attrs, defStyleAttr), NestedScrollingChild3 {

    /**
     * Read anew in each callback; values other than the three constants fall through to the else
     * branches and behave like TYPE_SELF.
     */
    private var mScrollType = TYPE_SELF

    /**
     * Holds which ancestor accepted, per scroll type; it is declared above the init block so it
     * exists when that block's setter call forwards here.
     */
    private val helper = NestedScrollingChildHelper(this)

    init {
        // 开启嵌套滑动
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return helper.hasNestedScrollingParent(type)
    }

    /**
     * Ignores mScrollType and the behaviors: the ancestor's answer is returned as is, so with no
     * started ancestor the fling counts as not consumed.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * In mode 2 the behaviors and the ancestor each get the full dx/dy and their figures are
     * summed: for dy = 30, with the behaviors taking 10 and the ancestor 5, consumed[1] is 15.
     * Separate zeroed arrays stop one side from overwriting the other.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        when (mScrollType) {
            TYPE_SELF -> {
                super.onNestedPreScroll(target, dx, dy, consumed, type)
            }
            TYPE_SELF_AND_PARENT -> {
                val consumedSelf = intArrayOf(0, 0)
                // 先考虑自己消费再分发专递
                super.onNestedPreScroll(target, dx, dy, consumedSelf, type)
                val consumedParent = intArrayOf(0, 0)
                dispatchNestedPreScroll(dx, dy, consumedParent, null, type)
                // 合并自己和上级的消费量
                consumed[0] = consumedSelf[0] + consumedParent[0]
                consumed[1] = consumedSelf[1] + consumedParent[1]
            }
            // The ancestor writes straight into consumed, so the behaviors never see the
            // pre-scroll.
            TYPE_PARENT_AND_SELF -> {
                // 只交给上级处理
                dispatchNestedPreScroll(dx, dy, consumed, null, type)
            }
            else -> {
                super.onNestedPreScroll(target, dx, dy, consumed, type)
            }
        }
    }

    /**
     * Mode 2 lets the behaviors act first, then reports the same figures upward through the
     * overload without a consumed array, so the ancestor's share is not added to consumed; mode 3
     * uses the overload that the ancestor fills.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        when (mScrollType) {
            TYPE_SELF -> {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
            }
            TYPE_SELF_AND_PARENT -> {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
                dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
            }
            TYPE_PARENT_AND_SELF -> {
                dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed)
            }
            else -> {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
            }
        }
    }

    /**
     * Returning false stops further callbacks for this gesture. In mode 2 both calls run before
     * the OR, so an ancestor is started even when the behaviors accept; mode 3 accepts only if an
     * ancestor does.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return when (mScrollType) {
            TYPE_SELF -> {
                super.onStartNestedScroll(child, target, axes, type)
            }
            TYPE_SELF_AND_PARENT -> {
                val resultSelf = super.onStartNestedScroll(child, target, axes, type)
                val resultParent = startNestedScroll(axes, type)
                return (resultParent || resultSelf)
            }
            TYPE_PARENT_AND_SELF -> {
                startNestedScroll(axes, type)
            }
            else -> {
                super.onStartNestedScroll(child, target, axes, type)
            }
        }
    }

    /**
     * Mirrors onStartNestedScroll; since the mode is read again here, set it before a gesture
     * starts, or a side that was started may never be stopped.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        when (mScrollType) {
            TYPE_SELF -> {
                super.onStopNestedScroll(target, type)
            }
            TYPE_SELF_AND_PARENT -> {
                super.onStopNestedScroll(target, type)
                stopNestedScroll(type)
            }
            TYPE_PARENT_AND_SELF -> {
                stopNestedScroll(type)
            }
            else -> {
                super.onStopNestedScroll(target, type)
            }
        }
    }

    fun setScrollType(type: Int) {
        mScrollType = type
    }

    /**
     * Untyped overloads from the older interfaces; the helper treats them as touch scrolls.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return helper.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int, consumed: IntArray) {
        helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return helper.dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * Enabled state lives in the helper, so the init assignment lands here; while disabled, the
     * helper's start and dispatch calls report false without reaching an ancestor.
     */
    override fun isNestedScrollingEnabled(): Boolean {
        return helper.isNestedScrollingEnabled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        helper.setNestedScrollingEnabled(enabled)
    }

    /**
     * Its result is what modes 2 and 3 of onStartNestedScroll return.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return helper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        helper.stopNestedScroll(type)
    }

    companion object {

        /**
         * 只由自己处理嵌套滑动
         */
        const val TYPE_SELF = 1

        /**
         * 1 自己能滑动的情况下，直接考虑自己滑动消费
         * 2 自己不能滑动，考虑交给父容器消费，比如 headerView 完全滑出才能滑动，就不需要考虑自己了，把消费事件传递给父容器
         */
        const val TYPE_SELF_AND_PARENT = 2

        /**
         * 优先考虑父容器的事件分发，再决定是自己消费滑动，还是交给父容器消费，此时不考虑自己是否能消费事件
         */
        const val TYPE_PARENT_AND_SELF = 3
    }
}
