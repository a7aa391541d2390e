/*
 * Shows a tap-to-focus ring: setPosition stores the touch point and runs an animator that shrinks
 * a stroked circle with four inward ticks from maxRadius to endRadius, and each frame redraws
 * through the currentRadius setter. If that shrink ends without being cancelled, a second animator
 * dims the view to half opacity and then hides it. The next setPosition cancels that fade and
 * restores full opacity. isFocusing tracks whether the shrink is running.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import app.util.DensityUtils
import com.quanoto.base.util.ColorUtils

class FocusView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * The touch point starts at -1, which getPointX and getPointY clamp to maxRadius.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f
    private val maxRadius = DensityUtils.dpToPx(43).toFloat()
    private val endRadius = DensityUtils.dpToPx(30).toFloat()
    private var valueAnimator: ValueAnimator? = null
    private var paint = Paint()
    private var drawColor = ColorUtils.getColor(2131100571)
    private var drawWidth = DensityUtils.dpToPx(2).toFloat()
    private var hideAnimator: ObjectAnimator? = null

    init {
        touchX = -1f
        touchY = -1f
        paint.isAntiAlias = true
        paint.color = drawColor
        paint.style = Paint.Style.STROKE
    }

    /**
     * Each animator frame sets this value, and postInvalidate in the setter schedules the redraw.
     */
    var currentRadius = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Tick length in raw pixels, scaled by how far the ring has shrunk: 24 at maxRadius and about
     * 24*30/43 ≈ 16.7 just above endRadius, so the 16 floor is not reached while the ring is
     * drawn.
     */
    private fun calculateLineLength(): Float {
        val length = 24 * currentRadius / maxRadius
        return Math.max(length, 16f)
    }

    private fun calculateStrokeWidth(): Float {
        return drawWidth
    }

    /**
     * Keeps the largest circle inside the screen width: a touch at x=10 draws at x=maxRadius, and
     * a touch within maxRadius of the right edge is pulled back to screenWidth - maxRadius.
     */
    private fun getPointX(): Float {
        return when {
            touchX < maxRadius -> {
                maxRadius
            }
            touchX > DensityUtils.getScreenWidth() - maxRadius -> {
                DensityUtils.getScreenWidth() - maxRadius
            }
            else -> {
                touchX
            }
        }
    }

    private fun getPointY(): Float {
        return when {
            touchY < maxRadius -> {
                maxRadius
            }
            touchY > DensityUtils.getScreenHeight(context) - maxRadius -> {
                DensityUtils.getScreenHeight(context) - maxRadius
            }
            else -> {
                touchY
            }
        }
    }

    var isFocusing = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isFocusing = false
    }

    override fun onDetachedFromWindow() {
        if (hideAnimator != null) {
            hideAnimator?.cancel()
            hideAnimator = null
        }

        if (valueAnimator != null) {
            valueAnimator?.cancel()
            valueAnimator = null
        }

        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The last frame lands exactly on endRadius, so the ring disappears once the shrink
        // completes.
        if (currentRadius > endRadius) {
            paint.strokeWidth = calculateStrokeWidth()

            canvas?.drawCircle(getPointX(), getPointY(), currentRadius, paint)
            // top
            val lineLength = calculateLineLength()
            // Each tick starts on the circle and runs lineLength toward the centre: down from the
            // top, up from the bottom, then right from the left edge and left from the right edge.
            canvas?.drawLine(getPointX(), getPointY() - currentRadius, getPointX(), getPointY() - currentRadius + lineLength, paint)

            canvas?.drawLine(getPointX(), getPointY() + currentRadius, getPointX(), getPointY() + currentRadius - lineLength, paint)

            canvas?.drawLine(getPointX() - currentRadius, getPointY(), getPointX() - currentRadius + lineLength, getPointY(), paint)
            canvas?.drawLine(getPointX() + currentRadius, getPointY(), getPointX() + currentRadius - lineLength, getPointY(), paint)

        }
    }

    /**
     * The shrink runs for twice duration, so 300 gives 600 ms. Cancelling the previous shrink
     * first sends it through its cancel path, so its fade never starts.
     */
    fun setPosition(x: Float, y: Float, duration: Int) {
        touchX = x
        touchY = y

        valueAnimator?.cancel()
        valueAnimator = ValueAnimator.ofFloat(maxRadius, endRadius).apply {
            this.duration = 2 * duration.toLong()
        }

        valueAnimator?.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator?.addUpdateListener {
            currentRadius = it.animatedValue as Float
        }

        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Cancel is followed by onAnimationEnd, so this flag is what keeps a cancelled shrink
            // from fading.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
                isFocusing = false
            }

            override fun onAnimationStart(animation: Animator?) {
                isFocusing = true
                hideAnimator?.cancel()
                alpha = 1f
            }

            override fun onAnimationEnd(animation: Animator) {
                isFocusing = false
                if (cancelled) return
                // Dims from 1 to 0.5 over 200 ms, and then the end listener sets alpha to 0.
                hideAnimator = ObjectAnimator.ofFloat(this@FocusView, "alpha", 1.0f, 0.5f)
                hideAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        alpha = 0f
                    }
                })
                hideAnimator?.setDuration(200L)?.start()
            }
        })

        valueAnimator?.start()

    }


}
