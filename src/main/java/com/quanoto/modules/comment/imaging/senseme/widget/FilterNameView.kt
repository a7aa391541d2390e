/*
 * A text view that shows a filter name and then fades it out. Each show call cancels any pending
 * hide and any running fade, resets alpha to 1, and schedules the hide runnable for 2 s later.
 * That runnable runs a 500 ms alpha animation down to 0. Detaching cancels both, so nothing fires
 * on a detached view.
 */
package com.quanoto.modules.comment.imaging.senseme.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View

class FilterNameView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {
    private var hideAnim: ObjectAnimator? = null
    private val hideRunnable = Runnable {
        hideAnim?.let {
            it.cancel()
        }
        // Visibility stays VISIBLE after the fade; only alpha reaches 0.
        hideAnim = ObjectAnimator.ofFloat(this@FilterNameView, "alpha", 1f, 0f).apply {
            duration = 500
        }
        hideAnim?.start()
    }

    /**
     * 显示当前选中的滤镜名称
     * 显示后2s自动隐藏
     */
    fun setFilterName(name: String) {
        removeCallbacks(hideRunnable)
        hideAnim?.let {
            it.cancel()
        }
        visibility = View.VISIBLE
        text = name
        alpha = 1f
        postDelayed(hideRunnable, 2000)
    }

    /**
     * Works like setFilterName but keeps the current text.
     */
    fun onResume() {
        removeCallbacks(hideRunnable)
        hideAnim?.let {
            it.cancel()
        }
        visibility = View.VISIBLE
        alpha = 1f
        postDelayed(hideRunnable, 2000)
    }

    override fun onDetachedFromWindow() {
        hideAnim?.let {
            it.cancel()
        }
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }
}
