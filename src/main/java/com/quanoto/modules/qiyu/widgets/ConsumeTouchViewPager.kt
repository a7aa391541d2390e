/*
 * Decides for each gesture whether the parent may intercept touches, by calling
 * requestDisallowInterceptTouchEvent. On DOWN it records the start point and blocks the parent. On
 * MOVE it releases the parent for a mainly vertical drag beyond the touch slop, or for a
 * horizontal drag past the first or last page. Subclasses supply the page-edge checks and the
 * reset-position check. The ViewPager's own interception logic always runs through super
 * afterwards.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.graphics.Rect
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.quanoto.base.util.LogUtils
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlin.math.abs

/**
 * 根据touch的角度判断：
 * 1:touch角度为水平方向，在第一页向右滑动、在最后一页向左滑动时允许父view拦截
 * 2:touch角度为垂直方向，允许父view拦截
 */
abstract class ConsumeTouchViewPager(context: Context, set: AttributeSet? = null) : ViewPager(context, set) {
    private var mStartX: Float = 0f
    private var mStartY: Float = 0f
    /**
     * Scaled minimum distance, in pixels, that a vertical drag must exceed before it hands the
     * gesture to the parent.
     */
    private var mTouchSlop: Int = 0
    /**
     * Refreshed with the global visible bounds on every intercept call and exposed to subclasses.
     */
    protected val rect: Rect = Rect()

    constructor(context: Context) : this(context, null)

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        mTouchSlop = viewConfiguration.getScaledTouchSlop()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        getGlobalVisibleRect(rect)
        // When the subclass reports that it is not in its reset position, the parent is left free
        // to intercept for this event.
        if (!isInResetPosition()) {
            interceptState(false)
            LogUtils.d(TAG, "not in reset position")
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
                mStartY = ev.y
                interceptState(true)
            }

            MotionEvent.ACTION_MOVE -> when {
                // With a slop of 16, dx=5 and dy=30 release the parent, but dx=2 and dy=10 do not,
                // even though the movement is mostly vertical.
                abs(ev.y - mStartY) > abs(ev.x - mStartX) && abs(ev.y - mStartY) > mTouchSlop -> {
                    interceptState(false)
                    LogUtils.d(TAG, "scroll Y")
                }
                (ev.x - mStartX) > 0 && isFirstPage() -> {
                    interceptState(false)
                    LogUtils.d(TAG, "scroll first")
                }
                (ev.x - mStartX) < 0 && isLastPage() -> {
                    interceptState(false)
                    LogUtils.d(TAG, "scroll last")
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    abstract fun isFirstPage(): Boolean

    abstract fun isLastPage(): Boolean

    abstract fun isInResetPosition(): Boolean

    private fun interceptState(aFlag: Boolean) {
        // With no adapter, a single page or no parent, nothing is requested, so the parent keeps
        // its default behaviour.
        if (adapter == null
                || adapter!!.count == 1
                || parent == null) {
            return
        }

        parent.requestDisallowInterceptTouchEvent(aFlag)
    }

    companion object {
        const val TAG = "ConsumeTouchViewPager"

        init {
            ReportUtil.addClassCallTime(-505788521)
            ReportUtil.addClassCallTime(-1755127265)
        }
    }
}
