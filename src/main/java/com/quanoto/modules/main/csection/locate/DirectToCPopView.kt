/*
 * Slides the topmost pop view of a container down out of sight and then removes it, letting only
 * one slide-out run at a time. dismissTopPop reads the shared animating flag, checks through
 * isPopShowing that the last child is a visible ToCPopView, and passes that child to animateOut
 * with a callback that hides and removes it. animateOut runs a 500 ms downward TranslateAnimation.
 * The animation listener sets the flag on start and clears it on end, and a detach listener also
 * clears it if the view leaves the window. ToCPopView is a FrameLayout that inflates its layout
 * and gives an inner RelativeLayout a rounded background.
 */
package com.quanoto.modules.main.csection.locate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.quanoto.R
import app.util.DensityUtils
import app.util.ViewUtils3
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * All members live in the companion object and are called statically.
 */
class DirectToCPopView {
    companion object {
        init {
            ReportUtil.addClassCallTime(-198760794)
            ReportUtil.addClassCallTime(734755438)
        }

        // true while the slide-out animation is running
        private var animating = false

        /**
         * Runs the given callback when the animation finishes and keeps the shared animating flag;
         * in this file only its onAnimationStart sets the flag to true.
         */
        private class AnimationEndListener(
            private val onEnd: () -> Unit
        ) : Animation.AnimationListener {

            private var skipEnd = false

            override fun onAnimationStart(animation: Animation?) {
                animating = true
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            /**
             * The callback runs before the flag is cleared, so a dismissTopPop called from inside
             * onEnd is still ignored.
             */
            override fun onAnimationEnd(animation: Animation?) {
                if (!skipEnd) {
                    onEnd()
                }
                animating = false
            }
        }

        /**
         * Returns at once while a slide-out is running, so repeated calls cannot animate the same
         * view twice; a null container or no visible pop on top also does nothing. Example:
         * children [A, pop] leads to pop sliding out and being removed, while A stays.
         */
        @JvmStatic
        fun dismissTopPop(popLayout: ViewGroup?) {
            if (animating) {
                return
            }
            if (popLayout != null && isPopShowing(popLayout)) {
                // Only the last child, the one drawn on top, is dismissed.
                val currentView =
                    popLayout.getChildAt(popLayout.childCount - 1)
                // Removal waits for the end of the animation so the slide stays visible.
                animateOut(currentView) {
                    currentView.visibility = View.GONE
                    popLayout.removeView(currentView)
                }
            }
        }

        /**
         * True only for a non-empty container whose last child is a ToCPopView with visibility
         * VISIBLE; a pop that is INVISIBLE or GONE counts as not showing.
         */
        private fun isPopShowing(popLayout: ViewGroup): Boolean {
            if (popLayout.childCount > 0) {
                val currentView =
                    popLayout.getChildAt(popLayout.childCount - 1)
                if (currentView is ToCPopView && currentView.visibility == View.VISIBLE) {
                    return true
                }
                return false
            }
            return false
        }

        /**
         * With a null view it returns without animating and without calling onEnd.
         */
        private fun animateOut(view: View?, onEnd: () -> Unit = {}) {
            if (view == null) {
                return
            }
            // X stays at 0 while Y goes from 0 to 1 of the view's own height, so a 60px tall pop
            // ends 60px lower.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
            )
            translateAnimation.duration = 500
            // Keeps the final offset after the end, so the view does not jump back before the
            // callback removes it.
            translateAnimation.fillAfter = true
            translateAnimation.setAnimationListener(
                AnimationEndListener(
                    onEnd
                )
            )
            // If the view leaves the window partway through, this clears the flag so that later
            // dismissals are not blocked.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // A detached view may never report the end of its animation.
                    v.removeOnAttachStateChangeListener(this)
                    animating = false
                }
            })
            view.startAnimation(translateAnimation)
        }
    }

    class ToCPopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(
        context,
        attrs,
        defStyleAttr,
    ) {
        companion object {
            init {
                ReportUtil.addClassCallTime(-155001044)
            }
        }

        init {
            // Passing this as the root adds the inflated views as children of this FrameLayout.
            inflate(context, R.layout.y8, this)
            // 12dp padding left and right, 6dp at the bottom, none at the top.
            setPadding(
                DensityUtils.dpToPx(12),
                0,
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(6)
            )
            //背景颜色
            val backgroundColor = Color.parseColor("#CC232323")
            val cornerRadius = DensityUtils.dpToPx(context, 4f)
            // The radius array has four equal entries, each 4dp converted to pixels.
            val gradientDrawable = ViewUtils3.createRoundedBackground(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                backgroundColor,
                floatArrayOf(
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat()
                )
            )
            // The background goes on the inner RelativeLayout, so the padding of this FrameLayout
            // stays outside the rounded area.
            findViewById<RelativeLayout>(R.id.c8m).background = gradientDrawable
        }

    }
}
