/*
 * A frame layout that draws a selection frame: two side handles joined by top and bottom bars, a
 * grip line on each handle and a thin progress marker between them. Dragging a handle changes the
 * view's own left or right margin and width, so the frame itself moves on screen. onDraw captures
 * the margin layout params and lays out every rectangle through setRects. onTouchEvent hit-tests
 * on ACTION_DOWN, sets one touch flag and sends later moves to the matching deal method. While the
 * view is attached, a StopEditEvent from EventBus can block one drag direction until an allowed
 * move clears it; no drag takes effect until onDraw has run once at a drawable size.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.seeding.videoedit.edit.event.StopEditEvent
import com.bradelor.shape.ShapeFrameLayout
import de.greenrobot.event.EventBus
import app.util.ColorDrawables
import app.util.DensityUtils

open class SelectAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ShapeFrameLayout(context, attrs, defStyleAttr) {
    interface SelectAreaListener {
        fun onDragStart()

        fun onDragEnd()

        fun onProgressChanged(progress: Float, fromUser: Boolean)

        /** x: the move of the left handle as a share of the content length (positive to the right). */
        fun onLeftDrag(x: Float)

        /** x: the move of the right handle as a share of the content length (positive to the right). */
        fun onRightDrag(x: Float)

        fun onIndicatorTouch(fromUser: Boolean)

        fun onEdgeReached(isEnd: Boolean)

        fun onLimitReached(isFrist: Boolean)

        fun onAreaChanged()
    }

    private var selectAreaListener: SelectAreaListener? = null
    /**
     * Default side margin in pixels: reset puts both margins back to it, and both drag methods use
     * it as the smallest margin a handle may reach.
     */
    var ORIGIN_MARGIN_LEFT_AND_RIGHT = DensityUtils.dpToPx(20f)
    val mPaint: Paint = Paint()
    val mLinePaint: Paint = Paint()

    /***
     * 左侧拖拽条
     */
    val mLeftRect = RectF()

    /***
     * 顶部横线
     */
    val mTopRect = Rect()

    /**
     * 右侧拖拽条
     */
    val mRightRect = RectF()

    /***
     * 底部横线
     */
    val mBottomRect = Rect()

    //左侧拖拽条
    val mLeftLineRect = RectF()
    //右侧拖拽条
    val mRightLineRect = RectF()

    //进度条
    val mProgressRect = RectF()

    //进度百分比
    var mProgress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * At most one of the three touch flags is set by ACTION_DOWN, because the first hit returns;
     * every action other than DOWN and MOVE clears all of them.
     */
    var isTouchLeftRect: Boolean = false
    var isTouchRightRect: Boolean = false

    var isTouchProgressRect: Boolean = false
    /**
     * Screen x of the last applied move; rawX is used because the view shifts under the finger
     * while a handle is dragged, which would skew view-local x.
     */
    var lastRawX: Float = 0f
    /**
     * Captured in onDraw; both drag methods do nothing while it is null.
     */
    var marginLayoutParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Divisor that turns a margin change in pixels into a share for onLeftDrag and onRightDrag; at
     * zero or below those callbacks are skipped.
     */
    var contentTotalLength = 0
    var hiddleMove = false
    /**
     * Latest StopEditEvent; cleared on ACTION_DOWN, at gesture end, in reset and after the first
     * move it lets through.
     */
    var stopEditEvent: StopEditEvent? = null

    companion object {
        val DIP_2 = DensityUtils.dpToPx(2f)
        val DIP_4 = DensityUtils.dpToPx(4f)
        private val DIP_6 = DensityUtils.dpToPx(6f)
        val DIP_TOP_AND_BOTTOM = DensityUtils.dpToPx(2f)
        /**
         * Width of each side handle and of its touch area; onDraw draws nothing unless the view is
         * wider than two of them.
         */
        val DIP_TOUCH = DensityUtils.dpToPx(15f)
    }

    init {
        mPaint.color = ColorDrawables.getColorRes(R.color.nj)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL

        mLinePaint.color = ColorDrawables.getColorRes(R.color.tv)
        mLinePaint.isAntiAlias = true
        mLinePaint.style = Paint.Style.FILL

        // Queues one redraw, because the draw pass is where marginLayoutParams is captured for
        // dragging.
        post { invalidate() }
    }

    fun getSelectAreaListener(): SelectAreaListener? {
        return null
    }

    fun setSelectAreaListener(selectAreaListener: SelectAreaListener) {
    }

    /**
     * Restores the frame to the full screen width minus two default margins, e.g. screen 1080 and
     * margin 60 give width 960, and clears the edit block, progress and last touch x.
     */
    open fun reset() {
        marginLayoutParams?.leftMargin = ORIGIN_MARGIN_LEFT_AND_RIGHT
        marginLayoutParams?.rightMargin = ORIGIN_MARGIN_LEFT_AND_RIGHT
        marginLayoutParams?.width = DensityUtils.getScreenWidth() - ORIGIN_MARGIN_LEFT_AND_RIGHT * 2
        layoutParams = marginLayoutParams
        stopEditEvent = null
        mProgress = 0f
        lastRawX = 0f
    }

    /**
     * Horizontal edges in parent coordinates, inset by DIP_6 on each side (if DIP_6 is 18 px, left
     * 60 and right 1020 give 78 to 1002); top and bottom stay 0.
     */
    fun getSelectRect(): Rect {
        val rect = Rect()
        rect.left = left + DIP_6
        rect.right = right - DIP_6
        return rect
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check stops a second registration if the view is attached again without
        // being detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    public override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Below this size neither the rectangles nor the margin params are updated.
        if (width > DIP_TOUCH * 2 && height > DIP_TOP_AND_BOTTOM * 2) {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            }
            setRects(width, height)
            canvas?.drawRoundRect(mLeftRect, DIP_4.toFloat(), DIP_4.toFloat(), mPaint)
            // The handle is rounded on all four corners; this DIP_4 strip squares its inner edge
            // so it meets the top and bottom bars.
            canvas?.drawRect(mLeftRect.right - DIP_4, mLeftRect.top, mLeftRect.right, mLeftRect.bottom, mPaint)
            canvas?.drawRect(mTopRect, mPaint)
            canvas?.drawRoundRect(mRightRect, DIP_4.toFloat(), DIP_4.toFloat(), mPaint)
            // Same squaring for the inner, left edge of the right handle.
            canvas?.drawRect(mRightRect.left, mRightRect.top, mRightRect.left + DIP_4, mRightRect.bottom, mPaint)
            canvas?.drawRect(mBottomRect, mPaint)
            canvas?.drawRoundRect(mLeftLineRect, DIP_2.toFloat(), DIP_2.toFloat(), mLinePaint)
            canvas?.drawRoundRect(mRightLineRect, DIP_2.toFloat(), DIP_2.toFloat(), mLinePaint)
            canvas?.drawRoundRect(mProgressRect, DIP_4.toFloat(), DIP_4.toFloat(), mLinePaint)
        }
    }

    /**
     * All four bounds are inclusive.
     */
    open fun isInRectF(rect: RectF, point: Point): Boolean {
        return point.x >= rect.left
                && point.x <= rect.right
                && point.y >= rect.top
                && point.y <= rect.bottom
    }

    // The progress handle is hit-tested with a DIP_6 margin on every side
    private fun isInProgressRectF(rect: RectF, p: Point): Boolean {
        return (p.x >= rect.left - DIP_6
                && p.x <= rect.right + DIP_6
                && p.y >= rect.top - DIP_6
                && p.y <= rect.bottom + DIP_6)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event maps to -1 and falls into the else branch, ending any drag.
        when (event?.action ?: -1) {
            MotionEvent.ACTION_DOWN -> {
                stopEditEvent = null
                val x = event?.x ?: -1f
                val y = event?.y ?: -1f
                val p = Point(x.toInt(), y.toInt())
                // Progress is tested first, so a touch where its widened area overlaps a handle
                // moves the progress marker.
                if (isInProgressRectF(mProgressRect, p)) {
                    isTouchProgressRect = true
                    lastRawX = event?.rawX ?: 0f
                    dealProgressMove(event?.rawX)
                    return true
                }
                if (isInRectF(mLeftRect, p)) {
                    // Swipe-back is turned off while a handle is held so the horizontal drag is
                    // not read as a back gesture; it is turned on again on a miss or at gesture
                    // end.
                    if (context is BaseActivity) (context as BaseActivity).setSwipeBackEnable(false)
                    isTouchLeftRect = true
                    lastRawX = event?.rawX ?: 0f
                    selectAreaListener?.onDragStart()
                    return true
                }
                if (isInRectF(mRightRect, p)) {
                    if (context is BaseActivity) (context as BaseActivity).setSwipeBackEnable(false)
                    isTouchRightRect = true
                    lastRawX = event?.rawX ?: 0f
                    selectAreaListener?.onDragStart()
                    return true
                }
                if (context is BaseActivity) (context as BaseActivity).setSwipeBackEnable(true)
                isTouchLeftRect = false
                isTouchRightRect = false
                isTouchProgressRect = false
                // Returning false on a miss means the view gets no more events from this gesture.
                return false
            }
            MotionEvent.ACTION_MOVE -> if (isTouchLeftRect) {
                dealLeftMove(event?.rawX)
            } else if (isTouchRightRect) {
                dealRightMove(event?.rawX)
            } else if (isTouchProgressRect) {
                dealProgressMove(event?.rawX)
            }
            else -> {
                if (context is BaseActivity) (context as BaseActivity).setSwipeBackEnable(true)
                if (isTouchLeftRect || isTouchRightRect) {
                    selectAreaListener?.onDragEnd()
                }
                isTouchLeftRect = false
                isTouchRightRect = false
                isTouchProgressRect = false
                stopEditEvent = null
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Lays out every rectangle in view coordinates. Example with w 300, h 150, DIP_TOUCH 45, DIP_4
     * 12: left handle 0 to 45, right handle 255 to 300, both from y 12 to 138.
     */
    fun setRects(w: Int, h: Int) {
        mLeftRect.left = 0f
        mLeftRect.top = DIP_4.toFloat()
        mLeftRect.right = DIP_TOUCH.toFloat()
        mLeftRect.bottom = (h - DIP_4).toFloat()
        // DIP_TOUCH / 2 is integer division; the grip line spans 3 px either side of the handle's
        // middle.
        mLeftLineRect.left = DIP_TOUCH / 2 - 3f
        mLeftLineRect.top = DensityUtils.scaleInt(24).toFloat()
        mLeftLineRect.right = DIP_TOUCH / 2 + 3f
        mLeftLineRect.bottom = h - DensityUtils.scaleInt(24).toFloat()
        mTopRect.left = DIP_TOUCH
        mTopRect.top = DIP_4
        mTopRect.right = w - DIP_TOUCH
        mTopRect.bottom = DIP_4 + DIP_TOP_AND_BOTTOM
        mRightRect.left = w - DIP_TOUCH.toFloat()
        mRightRect.top = DIP_4.toFloat()
        mRightRect.right = w.toFloat()
        mRightRect.bottom = (h - DIP_4).toFloat()
        mRightLineRect.left = mRightRect.left + DIP_TOUCH / 2 - 3f
        mRightLineRect.top = DensityUtils.scaleInt(24).toFloat()
        mRightLineRect.right = mRightRect.left + DIP_TOUCH / 2 + 3f
        mRightLineRect.bottom = h - DensityUtils.scaleInt(24).toFloat()
        mBottomRect.left = DIP_TOUCH
        mBottomRect.top = h - DIP_TOP_AND_BOTTOM - DIP_4
        mBottomRect.right = w - DIP_TOUCH
        mBottomRect.bottom = h - DIP_4
        mProgressRect.top = 0f
        mProgressRect.bottom = h.toFloat()
        // While a handle is held, the marker is pinned to that handle's inner edge and mProgress
        // is set to 0 or 1.
        if (isTouchLeftRect) {
            mProgressRect.left = mLeftRect.right
            mProgressRect.right = mProgressRect.left + DIP_6
            mProgress = 0f
        } else if (isTouchRightRect) {
            mProgressRect.right = mRightRect.left
            mProgressRect.left = mProgressRect.right - DIP_6
            mProgress = 1f
        } else {
            // The marker's left edge is placed between the inner handle edges by mProgress, e.g.
            // 45 + (255 - 45) * 0.5 = 150, and the marker ends at 168 when DIP_6 is 18.
            mProgressRect.left = mLeftRect.right + (mRightRect.left - mLeftRect.right) * mProgress
            mProgressRect.right = mProgressRect.left + DIP_6
        }
    }

    /******************************************************************************************************
     * 触摸事件处理
     ******************************************************************************************************/
    fun onEventMainThread(event: StopEditEvent) {
        stopEditEvent = event
        event.isMinLength
    }

    /**
     * 左侧滑块滑动
     * @param rx
     */
    open fun dealLeftMove(rx: Float?) {
        if (rx == null || marginLayoutParams == null) return
        // The move is truncated to whole pixels; a zero result leaves lastRawX unchanged, so small
        // moves add up until they reach one pixel.
        val moveVaule = (rx - lastRawX).toInt()
        if (moveVaule == 0) return
        lastRawX = rx!!
        // A left-edit event with isMinLength true drops rightward moves; with isMinLength false it
        // drops leftward moves. lastRawX is already updated, so a dropped move is used up.
        if (stopEditEvent != null) {
            if (moveVaule > 0) {
                if (stopEditEvent!!.isLeftEdit && stopEditEvent!!.isMinLength) return
            }
            if (moveVaule < 0) {
                if (stopEditEvent!!.isLeftEdit && !stopEditEvent!!.isMinLength) return
            }
            if (moveVaule != 0) stopEditEvent = null
        }

        val origin = marginLayoutParams!!.leftMargin
        // Clamps the new left margin between the default margin and screen width minus right
        // margin minus two handles and DIP_4, e.g. 1080 - 60 - 90 - 12 = 918.
        var now = Math.max(Math.min(marginLayoutParams!!.leftMargin + moveVaule, DensityUtils.getScreenWidth() - marginLayoutParams!!.rightMargin - DIP_TOUCH * 2 - DIP_4), ORIGIN_MARGIN_LEFT_AND_RIGHT)
        // Width is recomputed from the new margin so the right edge stays put.
        marginLayoutParams!!.width = DensityUtils.getScreenWidth() - now - marginLayoutParams!!.rightMargin
        marginLayoutParams!!.leftMargin = now //左侧滑块不可以滑过右侧滑块
        layoutParams = marginLayoutParams
        // Reports the share only when the clamp let the margin change, e.g. 60 to 90 with length
        // 600 gives 0.05.
        if (contentTotalLength > 0 && now != origin) {
            selectAreaListener?.onLeftDrag((now - origin).toFloat() / contentTotalLength)
            selectAreaListener?.onAreaChanged()
        }
    }

    /**
     * 右侧滑块滑动
     * @param rx
     */
    open fun dealRightMove(rx: Float?) {
        if (rx == null || marginLayoutParams == null) return
        val moveVaule = (rx - lastRawX).toInt()
        if (moveVaule == 0) return
        lastRawX = rx!!
        // A right-edit event with isMinLength false drops rightward moves; with isMinLength true
        // it drops leftward moves.
        if (stopEditEvent != null) {
            if (moveVaule > 0) {
                if (!stopEditEvent!!.isLeftEdit && !stopEditEvent!!.isMinLength) return
            }
            if (moveVaule < 0) {
                if (!stopEditEvent!!.isLeftEdit && stopEditEvent!!.isMinLength) return
            }
            if (moveVaule != 0) stopEditEvent = null
        }
        val origin = marginLayoutParams!!.rightMargin
        // The move is subtracted because a rightward drag shrinks the right margin; the clamp
        // keeps room for two handles plus DIP_4.
        var now = Math.max(Math.min(marginLayoutParams!!.rightMargin - moveVaule, DensityUtils.getScreenWidth() - marginLayoutParams!!.leftMargin - DIP_TOUCH * 2 - DIP_4), ORIGIN_MARGIN_LEFT_AND_RIGHT)
        marginLayoutParams!!.width = DensityUtils.getScreenWidth() - now - marginLayoutParams!!.leftMargin
        marginLayoutParams!!.rightMargin = now //右侧滑块不可以滑过左侧滑块
        layoutParams = marginLayoutParams
        if (contentTotalLength > 0 && now != origin) {
            // origin - now is positive when the handle moves right, e.g. margin 90 to 60 with
            // length 600 gives 0.05.
            selectAreaListener?.onRightDrag((origin - now).toFloat() / contentTotalLength)
            selectAreaListener?.onAreaChanged()
        }
    }

    /**
     * 进度滑块滑动
     * @param rx
     */
    private fun dealProgressMove(rx: Float?) {
    }
}
