/*
 * Shows a text countdown to an end time measured against the server clock and refreshes it once
 * per second. startTimeDown draws the remaining time at once and then starts a one-second
 * CountDownTimer. That timer calls back into updateCountDown on every tick and again at the end.
 * Detaching the view cancels the timer. Each constructor inflates the layout first, because every
 * text update looks up tv_time_cut_down in it.
 */
package com.quanoto.modules.search.widget

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.R
import app.util.TimeUtils2

public class SearchRedEnvelopTimeCutDownVIew : FrameLayout {

    private var countDownTimer: CountDownTimer? = null

    public constructor(context: Context) : super(context) {
        initView()
    }

    public constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    public constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticks once the view leaves the window, so the timer no longer calls back into
        // this view.
        countDownTimer?.cancel()
    }

    public fun setTextColor(colorString: String) {
        findViewById<TextView>(R.id.tv_time_cut_down)!!.setTextColor(Color.parseColor(colorString))
    }

    public fun startTimeDown(endTime: Long) {
        val millisInFuture = endTime - TimeUtils2.getServerTime()
        // Drawing the text here fills the view right away instead of waiting for the timer's first
        // tick.
        updateCountDown(millisInFuture)
        // Calling this again replaces the running timer, so only one timer drives the text at a
        // time.
        countDownTimer?.cancel()
        countDownTimer = CountDownRefreshTimer(millisInFuture, this)
        countDownTimer?.start()
    }

    public fun updateCountDown(millisInFuture: Long) {
        // Negative remaining time is shown as zero. For example, 90061000 ms splits into 1 day, 1
        // hour, 1 minute and 1 second and renders as "1天01:01:01后失效". Three or more days show only
        // the day count.
        val ms = if (millisInFuture < 0) 0 else millisInFuture
        val days: Long = ms / DateUtils.DAY_IN_MILLIS
        val hours: Long = ms % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS
        val minutes: Long = ms % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS
        val seconds: Long = ms % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS

        val hoursStr = String.format("%02d", hours)
        val minutesStr = String.format("%02d", minutes)
        val secondsStr = String.format("%02d", seconds)
        val countDownText = if (days >= 3) {
            "${days}天后失效"
        } else if (days in 1..2) {
            "${days}天${hoursStr}:${minutesStr}:${secondsStr}后失效"
        } else {
            "${hoursStr}:${minutesStr}:${secondsStr}后失效"
        }
        findViewById<TextView>(R.id.tv_time_cut_down)!!.text = countDownText
    }

    public fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_search_red_envelop_time_cut_down_view, this)
    }

    private class CountDownRefreshTimer constructor(
        millisInFuture: Long,
        private val outerView: SearchRedEnvelopTimeCutDownVIew
    ) : CountDownTimer(millisInFuture, DateUtils.SECOND_IN_MILLIS) {

        override fun onTick(millisUntilFinished: Long) {
            outerView.updateCountDown(millisUntilFinished)
        }

        override fun onFinish() {
            // Draws zero explicitly, because the last tick is not guaranteed to report zero
            // remaining time.
            outerView.updateCountDown(0)
        }
    }
}
