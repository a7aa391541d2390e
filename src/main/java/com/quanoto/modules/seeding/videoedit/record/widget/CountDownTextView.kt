/*
 * Shows a countdown number that grows in and fades out once per second, then hides itself and
 * notifies a listener. startCountDown stores the number and listener, runs a one-second scale and
 * alpha animation and posts runnable; runnable decrements the count and calls startCountDown again
 * until it reaches zero. Detaching from the window cancels the animation and the pending tick.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View

import com.taobao.codetrack.sdk.util.ReportUtil

class CountDownTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    private var countDownNumber = 0

    private var scaleAnimatorSet: AnimatorSet? = null

    private var countDownListener: CountDownListener? = null

    interface CountDownListener {
        fun onCountDownFinished()
    }

    /**
     * Starting from 3, the view shows 3, then 2 and 1 at one-second steps, and on the third tick
     * reaches 0, calls onCountDownFinished and becomes GONE.
     */
    private val runnable: Runnable = Runnable {
        countDownNumber --
        if (countDownNumber <= 0) {
            countDownListener?.onCountDownFinished()
            visibility = View.GONE
        } else {
            text = countDownNumber.toString()
            startCountDown(countDownNumber, countDownListener)
        }
    }

    /**
     * A count of 0 or below still shows its number for one second before finishing.
     */
    fun startCountDown(countDownNumber: Int, countDownListener: CountDownListener?) {
        this.countDownListener = countDownListener
        this.countDownNumber = countDownNumber
        text = countDownNumber.toString()
        visibility = View.VISIBLE
        startAnim()
        postDelayed(runnable, 1_000)
    }

    private fun startAnim() {
        cancelAnim()
        scaleAnimatorSet = AnimatorSet()
        scaleAnimatorSet?.playTogether(
            ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 0.5f, 1.0f, 1.0f, 0.5f, 0.0f),
            ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 0.5f, 1.0f, 1.0f, 0.5f, 0.0f),
            ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.5f, 1.0f, 1.0f, 0.5f, 0.0f)
        )
        // One second matches the tick delay, so each number grows to full size and opacity and
        // shrinks back to zero before the next one appears.
        scaleAnimatorSet?.duration = 1_000
        scaleAnimatorSet?.start()
    }

    private fun cancelAnim() {
        scaleAnimatorSet?.cancel()
        scaleAnimatorSet = null
    }

    override fun onDetachedFromWindow() {
        cancelAnim()
        removeCallbacks(runnable)
        super.onDetachedFromWindow()
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1124012823)
        }
    }

}
