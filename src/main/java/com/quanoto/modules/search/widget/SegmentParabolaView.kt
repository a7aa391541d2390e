/*
 * Animates this view along a curve from startPosition to endPosition while shrinking it.
 * startParabolaAnimation builds a control point above and to the right of the start. It then runs
 * a one-second linear ValueAnimator with the inherited BezierEvaluator and registers the view
 * itself as the update listener. The caller's listener is wrapped so that only its end callback is
 * forwarded, and any exception it throws is reported instead of passed up.
 */
package com.quanoto.modules.search.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point as AopPoint
import com.quanoto.base.ui.image.ParabolaView
import app.log2.ErrorReporter
import app.util.DensityUtils
import app.util.ViewAnimUtils

/**
 * 抛物线效果view
 */
public class SegmentParabolaView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ParabolaView(context, attrs, defStyleAttr) {

    public fun startParabolaAnimation(animatorListenerAdapter: AnimatorListenerAdapter?) {
        try {
            // If either position has not been set, no animation runs and the caller's listener is
            // never called.
            if (startPosition != null && endPosition != null) {
                val dp80 = DensityUtils.scaleInt(80)
                val startX: Int = AopPoint.getx(startPosition) + dp80
                val dp200 = DensityUtils.scaleInt(200)
                // The control point sits 80 scaled units right of the start and 200 above it,
                // which pulls the path up and to the right.
                val zb = Point(startX, AopPoint.gety(startPosition) - dp200)
                val valueAnimator: ValueAnimator = ValueAnimator.ofObject(ParabolaView.BezierEvaluator(zb), startPosition, endPosition)
                valueAnimator.addUpdateListener(this)
                valueAnimator.setDuration(1000)
                valueAnimator.addListener(SafeAnimatorEndListener(animatorListenerAdapter))
                valueAnimator.interpolator = LinearInterpolator()
                valueAnimator.start()
                // The scale-out runs for 1200 ms, which outlasts the 1000 ms path by 200 ms.
                ViewAnimUtils.scaleOut(this, 1200, null)
            }
        } catch (e: Throwable) {
            // Any throwable from building or starting the animation is caught here, so a failure
            // never reaches the caller.
            ErrorReporter.printIfDebug(e)
        }
    }

    public class SafeAnimatorEndListener(val mDelegate: AnimatorListenerAdapter?) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            try {
                mDelegate?.onAnimationEnd(animation)
            } catch (throwable: Throwable) {
                ErrorReporter.printIfDebug(throwable)
            }
        }
    }
}
