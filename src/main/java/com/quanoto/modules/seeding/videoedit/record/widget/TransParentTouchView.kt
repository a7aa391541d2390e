/*
 * Turns raw touches on a view that claims every event into gesture callbacks on one optional
 * listener. A one-finger press and release becomes a horizontal swipe or a tap at screen
 * coordinates. A two-finger move changes a zoom level in steps of 2. State carries from one event
 * to the next, so each ACTION_DOWN must reset the pinch baseline and store the press point before
 * the later MOVE and UP events are read.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.util.DensityUtils
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlin.math.sqrt

class TransParentTouchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        init {
            ReportUtil.addClassCallTime(-642604930)
        }
    }

    private var mCurrentZoomValue = 0
    private var mMaxZoomValue = 0
    private var mCurrentDistance = 0f
    /**
     * A value of -1 means no pinch baseline exists yet, so the first two-finger move only records
     * the distance and changes no zoom.
     */
    private var mLastDistance = -1f
    /**
     * Holds raw screen coordinates cut to Int, so swipe and tap distances are measured on screen
     * and not relative to this view.
     */
    private var mTouchDownPoint = Point()
    /**
     * Set on a one-finger press and cleared as soon as two fingers move, so a pinch can never end
     * as a swipe or a tap.
     */
    private var isTrigerFocus = false

    /**
     * Zoom limits are read from the listener on each step, so the listener owns the real zoom
     * state and this view only proposes new values.
     */
    interface UserActionListener {
        fun onSwipe(left: Boolean)
        fun onTap(x: Float, y: Float)
        fun onZoomChanged(value: Int)
        fun getMaxZoomValue(): Int
        fun getCurrentZoomValue(): Int
    }

    var userActionListener: UserActionListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTrigerFocus = it.pointerCount == 1
                    mLastDistance = -1f
                    mTouchDownPoint.x = it.rawX.toInt()
                    mTouchDownPoint.y = it.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> if (it.pointerCount >= 2) {
                    isTrigerFocus = false
                    val x = it.getX(0) - it.getX(1)
                    val y = it.getY(0) - it.getY(1)
                    // Straight-line distance between the first two pointers, in view coordinates.
                    mCurrentDistance = sqrt(x * x + y * y)
                    var defaultCurrentZoomValue = 1
                    if (mLastDistance < 0){
                        mLastDistance = mCurrentDistance
                    }else{
                        // Both values are read again on each step; with no listener set, both the
                        // maximum and the current value fall back to 1.
                        mMaxZoomValue = userActionListener?.getMaxZoomValue() ?: 1
                        mCurrentZoomValue = userActionListener?.getCurrentZoomValue() ?: defaultCurrentZoomValue
                        // Zoom changes only when the spread moves more than 5 px from the last
                        // applied distance. For example, with a baseline of 100, a spread of 106
                        // gives +2 (3 becomes 5, clamped to the maximum), while 103 does nothing
                        // and keeps the baseline, so small drifts add up.
                        if (mCurrentDistance - mLastDistance > 5){
                            mCurrentZoomValue+=2
                            if (mCurrentZoomValue > mMaxZoomValue){
                                mCurrentZoomValue = mMaxZoomValue
                            }
                            userActionListener?.onZoomChanged(mCurrentZoomValue)
                            mLastDistance = mCurrentDistance
                        }else if(mLastDistance - mCurrentDistance > 5){
                            mCurrentZoomValue -= 2
                            if (mCurrentZoomValue < 0){
                                mCurrentZoomValue = 0
                            }
                            userActionListener?.onZoomChanged(mCurrentZoomValue)
                            mLastDistance = mCurrentDistance
                        }
                    }
                }
                MotionEvent.ACTION_UP -> if (it.pointerCount == 1 && isTrigerFocus){
                    val distanceX = (it.rawX.toInt() - mTouchDownPoint.x)
                    val distanceY = (it.rawY.toInt() - mTouchDownPoint.y)
                    // Horizontal travel over 75dp counts as a swipe, and a negative dx reports
                    // left. A tap needs under 5dp on both axes, so travel between those limits
                    // produces no callback.
                    if (Math.abs(distanceX) > DensityUtils.dpToPx(75)){
                        userActionListener?.onSwipe(distanceX < 0)
                    }else if(Math.abs(distanceX) < DensityUtils.dpToPx(5) && Math.abs(distanceY) < DensityUtils.dpToPx(5)){
                        userActionListener?.onTap(it.rawX, it.rawY)
                    }
                }
            }
        }
        // Returning true in every case keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true
    }
}
