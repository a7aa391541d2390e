/*
 * A draggable trim frame drawn over a video strip, where the view's left margin, right margin and
 * width are the selected range. The two move handlers turn raw-X drag deltas into clamped margins
 * and reassign layoutParams. onDraw captures the MarginLayoutParams from layoutParams, and the
 * move handlers do nothing while those are null. onDraw then paints the frame, handles and
 * progress marker from rects filled by setRects. stopEditEvent is shared with the superclass and
 * blocks one drag direction until the finger reverses. reset restores the starting margins.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point as AopPoint
import app.util.ColorDrawables
import app.util.DensityUtils
import com.quanoto.R

class LikeVideoSelectAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SelectAreaView(context, attrs, defStyle) {
    /**
     * Pixel lower bounds for leftMargin and rightMargin during drags, and the values reset
     * restores.
     */
    val ORIGIN_MARGIN_LEFT = DensityUtils.dpToPx(42f)
    val ORIGIN_MARGIN_RIGHT = DensityUtils.dpToPx(18f)
    /**
     * Handle images. If loading fails they stay null and onDraw draws rounded rects with
     * mLinePaint instead.
     */
    var leftPlayArrow: Bitmap? = null
    var rightPlayArrow: Bitmap? = null

    init {
        // Clears the superclass's shared margin value, since clamping here uses the separate left
        // and right constants.
        ORIGIN_MARGIN_LEFT_AND_RIGHT = 0
        mPaint.color = ColorDrawables.getColorRes(R.color.cg)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mLinePaint.color = ColorDrawables.getColorRes(R.color.tv)
        mLinePaint.isAntiAlias = true
        mLinePaint.style = Paint.Style.FILL
        // Queues a redraw after attach so onDraw runs with a real size and captures the layout
        // params.
        post {
            invalidate()
        }
        // A drawable that is not a BitmapDrawable makes the cast throw, which leaves the arrows
        // null.
        try {
            @Suppress("DEPRECATION")
            leftPlayArrow = (context.resources.getDrawable(R.drawable.ao9) as BitmapDrawable).bitmap
            @Suppress("DEPRECATION")
            rightPlayArrow = (context.resources.getDrawable(R.drawable.aoa) as BitmapDrawable).bitmap
        } catch (e: Exception) {
        }
    }

    override fun dealLeftMove(rawX: Float?) {
        if (rawX == null) {
            return
        }
        if (marginLayoutParams == null) {
            return
        }
        // The delta is truncated to whole pixels. A sub-pixel move returns without updating
        // lastRawX, so small moves add up until they reach one pixel.
        val diff = (rawX - lastRawX).toInt()
        if (diff == 0) return
        lastRawX = rawX

        // For the left edge at minimum length, moving right (shrinking) is refused. When not at
        // minimum, moving left (growing) is refused. Any other move clears the block.
        if (stopEditEvent != null) {
            if (diff > 0 && stopEditEvent?.isLeftEdit() == true && stopEditEvent?.isMinLength() == true) {
                return
            }
            if (diff < 0 && stopEditEvent?.isLeftEdit() == true && stopEditEvent?.isMinLength() == false) {
                return
            }
            if (diff != 0) {
                stopEditEvent = null
            }
        }
        val left = marginLayoutParams!!.leftMargin
        val newLeft = marginLayoutParams!!.leftMargin + diff
        val width = DensityUtils.getScreenWidth() - marginLayoutParams!!.rightMargin
        val minWidth = SelectAreaView.getDipTouch() * 2 + SelectAreaView.getDip4()
        // For example, with a screen of 1080, rightMargin 54 and minWidth 100, maxleft is 926. A
        // newLeft of 1000 clamps to 926, and anything below ORIGIN_MARGIN_LEFT rises to it.
        val maxleft = width - minWidth
        //限制左边距范围
        val finalleft = Math.max(Math.min(newLeft, maxleft), ORIGIN_MARGIN_LEFT)
        // Width is recomputed so that left margin, width and right margin always span the screen.
        marginLayoutParams!!.width =
                DensityUtils.getScreenWidth() - finalleft - marginLayoutParams!!.rightMargin
        marginLayoutParams!!.leftMargin = finalleft
        // Reassigning layoutParams makes the view lay out again with the new margins.
        layoutParams = marginLayoutParams
        selectAreaListener
    }

    override fun dealRightMove(rawX: Float?) {
        if (rawX == null) {
            return
        }
        if (marginLayoutParams == null) {
            return
        }
        val diff = (rawX - lastRawX).toInt()
        if (diff == 0) return
        lastRawX = rawX

        if (stopEditEvent != null) {
            // This mirrors the left edge. At minimum length, moving left is refused. Otherwise,
            // moving right is refused.
            if (diff > 0 && stopEditEvent?.isLeftEdit() == false && stopEditEvent?.isMinLength() == false) {
                return
            }
            if (diff < 0 && stopEditEvent?.isLeftEdit() == false && stopEditEvent?.isMinLength() == true) {
                return
            }
            if (diff != 0) {
                stopEditEvent = null
            }
        }
        val right = marginLayoutParams!!.rightMargin
        // A finger moving right shrinks the right margin, so the delta is subtracted.
        val newRight = marginLayoutParams!!.rightMargin - diff
        val width = DensityUtils.getScreenWidth() - marginLayoutParams!!.leftMargin
        val minWidth = (SelectAreaView.getDipTouch() * 2 + SelectAreaView.getDip4()).toInt()
        val maxRight = width - minWidth
        // The right margin ranges from ORIGIN_MARGIN_RIGHT up to the point where the width would
        // drop below minWidth.
        val finalRight = Math.max(Math.min(newRight, maxRight), ORIGIN_MARGIN_RIGHT)
        marginLayoutParams!!.width =
                DensityUtils.getScreenWidth() - finalRight - marginLayoutParams!!.leftMargin
        marginLayoutParams!!.rightMargin = finalRight
        layoutParams = marginLayoutParams
        selectAreaListener
    }

    /**
     * The hit area is widened by dip4 on each side horizontally but not vertically, which makes
     * thin handles easier to grab.
     */
    override fun isInRectF(rect: RectF, point: Point): Boolean {
        return AopPoint.getx(point) >= rect.left - SelectAreaView.getDip4() && AopPoint.getx(point) <= rect.right + SelectAreaView.getDip4() && AopPoint.gety(point) >= rect.top && AopPoint.gety(point) <= rect.bottom
    }

    override fun onDraw(canvas: Canvas?) {
        // Skips drawing when the view cannot fit both touch handles or the top and bottom bars.
        if (width <= SelectAreaView.getDipTouch() * 2 || height <= SelectAreaView.getDipTopAndBottom() * 2) {
            return
        }
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        }
        // All rects used below are computed from the current size on every draw.
        setRects(width, height)
        // When hidden, only the progress marker is drawn.
        if (!hiddleMove) {
            //绘制左移动点
            canvas?.drawRoundRect(mLeftRect, SelectAreaView.getDip4().toFloat(), SelectAreaView.getDip4().toFloat(), mPaint)
            //绘制左移动边
            canvas?.drawRect(mLeftRect.right - SelectAreaView.getDip4(), mLeftRect.top, mLeftRect.right, mLeftRect.bottom, mPaint)
            //绘制上边
            canvas?.drawRect(mTopRect, mPaint)
            //绘制右移动点
            canvas?.drawRoundRect(mRightRect, SelectAreaView.getDip4().toFloat(), SelectAreaView.getDip4().toFloat(), mPaint)
            //绘制右移动边
            canvas?.drawRect(mRightRect.left, mRightRect.top, mRightRect.left + SelectAreaView.getDip4(), mRightRect.bottom, mPaint)
            //绘制下边
            canvas?.drawRect(mBottomRect, mPaint)

            //绘制移动点
            if (leftPlayArrow != null) {
                // The left arrow is shifted left by dip2 relative to its line rect.
                canvas?.drawBitmap(leftPlayArrow!!, mLeftLineRect.left - SelectAreaView.getDip2(), mLeftLineRect.top, Paint())
            } else {
                canvas?.drawRoundRect(mLeftLineRect, SelectAreaView.getDip2().toFloat(), SelectAreaView.getDip2().toFloat(), mLinePaint)
            }
            if (rightPlayArrow != null) {
                canvas?.drawBitmap(rightPlayArrow!!, mRightLineRect.left, mRightLineRect.top, Paint())
            } else {
                canvas?.drawRoundRect(mRightLineRect, SelectAreaView.getDip2().toFloat(), SelectAreaView.getDip2().toFloat(), mLinePaint)
            }
        }
        //绘制进度点
        canvas?.drawRoundRect(mProgressRect, SelectAreaView.getDip4().toFloat(), SelectAreaView.getDip4().toFloat(), mLinePaint)
    }

    /**
     * Margins and width are restored only when params were captured, and layoutParams is
     * reassigned only in that case. Progress, lastRawX and any direction block are cleared in
     * every case.
     */
    override fun reset() {
        marginLayoutParams?.leftMargin = ORIGIN_MARGIN_LEFT
        marginLayoutParams?.rightMargin = ORIGIN_MARGIN_RIGHT
        marginLayoutParams?.width =
            DensityUtils.getScreenWidth() - ORIGIN_MARGIN_LEFT - ORIGIN_MARGIN_RIGHT

        marginLayoutParams?.let { layoutParams = it }
        stopEditEvent = null
        mProgress = 0f
        lastRawX = 0f
    }
}
