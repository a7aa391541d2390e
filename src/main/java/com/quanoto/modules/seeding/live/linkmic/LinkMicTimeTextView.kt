/*
 * Shows the time elapsed since linkStartTime, measured against TimeUtils2.getServerTime(), and
 * refreshes it every 300 ms. Each tick reschedules itself until stopTimer, a GONE window or
 * detachment removes it.
 */
package com.quanoto.modules.seeding.live.linkmic

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import app.util.TimeUtils2

class LinkMicTimeTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {
    companion object {
        private const val TICK_INTERVAL = 300L
    }

    var linkStartTime = 0L
    private val tickRunnable = object : Runnable {
        override fun run() {
            text = linkMicFormatTime(delta)
            // startTimer removes any pending copy before reposting, so only one tick stays queued.
            startTimer()
        }
    }

    private val delta: Long?
        get() {
            return TimeUtils2.getServerTime() - linkStartTime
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
        when (visibility) {
            VISIBLE -> {
                // Refreshes at once instead of waiting for the first tick.
                text = linkMicFormatTime(delta)
                removeCallbacks(tickRunnable)
                postDelayed(tickRunnable, TICK_INTERVAL)
            }

            // Only GONE stops the loop; INVISIBLE reaches the empty branch, so ticks keep running.
            GONE -> {
                removeCallbacks(tickRunnable)
            }

            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tickRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * Hours appear only when nonzero, and each part is padded to two digits: parts 1, 2, 5 give
     * 01:02:05, and parts 0, 7, 3 give 07:03. A null time counts as 0.
     */
    fun linkMicFormatTime(time: Long?): String {
        val longArray: LongArray = TimeUtils2.splitHoursMinutesSeconds(time ?: 0)
        return StringBuilder().apply {
            if (longArray[0] > 0) {
                if (longArray[0] < 10) {
                    append('0')
                }
                append(longArray[0]).append(':')
            }
            if (longArray[1] < 10) {
                append('0')
            }
            append(longArray[1]).append(':')
            if (longArray[2] < 10) {
                append('0')
            }
            append(longArray[2])
        }.toString()
    }
}
