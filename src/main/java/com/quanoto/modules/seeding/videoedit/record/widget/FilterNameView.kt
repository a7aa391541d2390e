/*
 * Shows a filter name at full opacity, then fades it out over 500 ms after two seconds without a
 * new call. setFilterName and onResume both cancel any pending or running fade before restarting
 * the two-second timer, so repeated calls keep the name on screen longer.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View

import com.taobao.codetrack.sdk.util.ReportUtil

class FilterNameView @JvmOverloads constructor(context: Context,
                                               attributeSet: AttributeSet? = null,
                                               defStyleAttr: Int = 0): AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * The fade only lowers alpha to 0; visibility stays VISIBLE.
     */
    private val hideRunnable = Runnable {
        hideAnim?.cancel()
        hideAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
        hideAnim?.duration = 500
        hideAnim?.start()
    }

    private var hideAnim: ObjectAnimator? = null

    fun setFilterName(name: String) {
        removeCallbacks(hideRunnable)
        hideAnim?.cancel()

        visibility = View.VISIBLE
        text = name
        alpha = 1.0f
        postDelayed(hideRunnable, 2000)
    }

    /**
     * Shows the current text again without changing it and restarts the same two-second fade
     * timer.
     */
    fun onResume() {
        removeCallbacks(hideRunnable)
        hideAnim?.cancel()
        visibility = View.VISIBLE
        alpha = 1.0f
        postDelayed(hideRunnable, 2000)
    }

    override fun onDetachedFromWindow() {
        hideAnim?.cancel()
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-957808716)
        }
    }
}
