/*
 * Animates a view's height between two pixel values over 200 ms by rewriting its layout params on
 * every frame. Collapsing runs from the current height down to zero and sets the view to GONE once
 * the animation ends; expanding makes the view visible first and then grows it from zero to the
 * given height.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

object ViewHeightAnimator {

  @JvmStatic
  fun collapseView(view: View?) {
    if (view != null) {
      val currentHeight = view.height
      val animator: ValueAnimator = createHeightAnimator(view, currentHeight, 0)
      animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          view.visibility = View.GONE
        }
      })
      animator.start()
    }
  }

  @JvmStatic
  fun expandView(view: View?, targetHeight: Int) {
    if (view != null) {
      view.visibility = View.VISIBLE
      val animator: ValueAnimator = createHeightAnimator(view, 0, targetHeight)
      animator.start()
    }
  }

  fun createHeightAnimator(view: View, start: Int, end: Int): ValueAnimator {
    val animator: ValueAnimator = ValueAnimator.ofInt(start, end)
    animator.duration = 200L
    animator.addUpdateListener { animation ->
      updateViewHeight(
        view,
        animation
      )
    }
    return animator
  }

  @JvmStatic
  fun updateViewHeight(view: View, animation: ValueAnimator) {
    // The animator is built with ofInt, so animatedValue is an Int here.
    val value = animation.animatedValue as Int
    val layoutParams: ViewGroup.LayoutParams = view.layoutParams
    layoutParams.height = value
    view.layoutParams = layoutParams
  }
}
