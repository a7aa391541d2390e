package com.quanoto.modules.account.newlogin.countdown

import android.os.CountDownTimer
import com.quanoto.modules.alarm.timer.ElapsedTimer

/**
 * Counts down what is left of a code request's wait (60 s, as the area's PhoneNumberInputView),
 * telling its listener the whole seconds left on each tick, and 0 when it finishes.
 * [startTimer] counts from [mMillisUntilFinished], so a restart goes on from what was left.
 */
class CountDownTicker(private val listener: TickListener) {

    interface TickListener {
        fun onTick(millisUntilFinished: Long, isFinished: Boolean)
    }

    var mMillisUntilFinished: Long = MILLIS_IN_FUTURE
    var mCountDownTimer: CountDownTimer? = null
    var elapsedTimer: ElapsedTimer? = null
    var isRunning = false

    fun startTimer() {
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(mMillisUntilFinished, INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                mMillisUntilFinished = millisUntilFinished
                listener.onTick(millisUntilFinished / 1000, false)
            }

            override fun onFinish() {
                this@CountDownTicker.onFinish()
            }
        }
        isRunning = true
        mCountDownTimer?.start()
    }

    fun onFinish() {
        mCountDownTimer?.cancel()
        isRunning = false
        mMillisUntilFinished = 0
        listener.onTick(0, true)
    }

    companion object {
        private const val MILLIS_IN_FUTURE = 60000L
        private const val INTERVAL = 1000L
    }
}
