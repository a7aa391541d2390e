/*
 * Runs a countdown for an ICountDownView and follows the host lifecycle so the countdown pauses
 * while the host is paused and resumes with the time spent away subtracted. attachView must come
 * first: it stores the view and registers this presenter as a lifecycle observer. startCountDown
 * builds a CountDownTicker whose ticks are forwarded to the view. On pause, stopCountDown attaches
 * or re-records an ElapsedTimer on the ticker and cancels the running timer. On resume, that
 * elapsed time is taken off the remaining millis before the ticker either finishes or restarts,
 * and destroy drops the ticker and view references.
 */
package com.quanoto.modules.account.newlogin.countdown

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quanoto.modules.alarm.timer.ElapsedTimer
import account.BaseView

class CountDownPresenter : LifecycleObserver, CountDownContract {
    private var mView: ICountDownView? = null
    private var mTimer: CountDownTicker? = null

    /**
     * 绑定Presenter和View(View层)
     */
    override fun attachView(view: BaseView?) {
        // A view that is not an ICountDownView throws ClassCastException here, and a null view
        // fails on the !! in the next line.
        mView = view as ICountDownView?
        // 将当前presenter添加到View的lifecycleOwner中，让其感知宿主生命周期
        mView!!.lifecycle.addObserver(this)
    }

    override fun startCountDown() {
        // start countDown
        mTimer = CountDownTicker(object : CountDownTicker.TickListener {
            override fun onTick(millisUntilFinished: Long, isFinished: Boolean) {
                mView?.onTimeCountDown(millisUntilFinished, isFinished)
            }
        })
        mTimer?.startTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // If no countdown was started, resuming does nothing.
        if (mTimer != null) {
            if (mTimer!!.mMillisUntilFinished <= 0) {
                mTimer!!.onFinish()
            } else {
                val elapsedTimer = mTimer!!.elapsedTimer
                // The ticker finishes instead of restarting when no pause was recorded or when the
                // time away is at least the time that was left.
                if (elapsedTimer == null || mTimer!!.mMillisUntilFinished <= elapsedTimer.elapsedMillis()) {
                    mTimer!!.onFinish()
                } else {
                    // For example, 30000 ms left and 12000 ms away leaves 18000 ms before the
                    // restart.
                    mTimer!!.mMillisUntilFinished -= elapsedTimer.elapsedMillis()

                    // 重新开始倒计时
                    mTimer!!.startTimer()
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
        stopCountDown()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyEvent() {
        if (mTimer?.mCountDownTimer != null) {
            mTimer?.mCountDownTimer = null
        }
        mTimer = null
        mView = null
    }


    override fun stopCountDown() {
        if (mTimer != null) {
            // A ticker that has already run out is not paused, so the resume handler finishes it
            // instead.
            if (mTimer!!.mMillisUntilFinished > 0) {
                var elapsedTimer = mTimer!!.elapsedTimer
                if (elapsedTimer == null) {
                    elapsedTimer = ElapsedTimer()
                    mTimer!!.elapsedTimer = elapsedTimer
                } else {
                    elapsedTimer.record()
                }

                if (mTimer!!.mCountDownTimer != null) {
                    mTimer!!.isRunning = false
                    mTimer!!.mCountDownTimer!!.cancel()
                }
            }
        }
    }

    override fun cancelCountDown() {
        // 结束倒计时检查是否在计时，若在则停止
        if (mTimer != null && mTimer!!.isRunning) {
            mTimer!!.mCountDownTimer!!.cancel()
            mTimer!!.isRunning = false
        }

        mView?.onTimeCountDown(0, true)
    }
}
