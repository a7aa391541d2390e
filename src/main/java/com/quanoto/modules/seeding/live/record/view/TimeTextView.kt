/*
 * Displays elapsed live time, refreshed every 300 ms by a runnable that reposts itself. The
 * elapsed value is mDiffTime plus the current time minus liveStartTime. On each tick it is
 * formatted by DurationFormatter and also passed to the optional TimeListener. The loop starts
 * when the window becomes visible or startTimer is called. It stops on GONE, on stopTimer or when
 * the view is detached.
 */
package com.quanoto.modules.seeding.live.record.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.quanoto.modules.seeding.live.record.DurationFormatter

class TimeTextView @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val TICK_INTERVAL = 300L
    }

    var liveStartTime: Long = 0

    /**
     * This offset is added to the elapsed time. For example, liveStartTime 10000, a current time
     * of 70000 and mDiffTime 5000 give a delta of 65000 ms.
     */
    var mDiffTime: Long = 0

    private var timeListener: TimeListener? = null


    private fun getDelta(): Long {
        return mDiffTime + System.currentTimeMillis() - liveStartTime
    }

    private val tickRunnable = object : Runnable {
        override fun run() {

            setText(DurationFormatter.format(getDelta()))
            timeListener?.onTick(getDelta())

            // Reposting from inside run keeps the loop going until removeCallbacks is called, and
            // stopTimer inside startTimer prevents duplicate posts.
            startTimer()
        }
    }

    fun startTimer() {
        stopTimer()
        postDelayed(tickRunnable, TICK_INTERVAL)
    }

    fun stopTimer() {
        removeCallbacks(tickRunnable)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {

        super.onWindowVisibilityChanged(visibility)

        // Only VISIBLE and GONE are handled; an INVISIBLE window leaves any pending tick in place.
        when (visibility) {

            View.VISIBLE -> {

                setText(DurationFormatter.format(getDelta()))

                removeCallbacks(tickRunnable)
                postDelayed(tickRunnable, TICK_INTERVAL)
            }

            View.GONE -> {

                removeCallbacks(tickRunnable)
            }
        }
    }

    override fun onDetachedFromWindow() {

        removeCallbacks(tickRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    fun addTimeListener(timeListener: TimeListener?) {
        this.timeListener = timeListener
    }

    interface TimeListener {

        fun onTick(delta: Long?)
    }

}
