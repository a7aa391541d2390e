/*
 * Renders a remaining time as two-digit hour, minute and second fields. startCountDown schedules
 * one reused CountDownObserver on the shared TimedTaskManager, while startTimeDown runs a
 * CouponCountDownTimer that is cancelled on restart or detach. Both measure against server time
 * and render once immediately, then let their timer call updateCountDown.
 */
package com.quanoto.coupon.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.coupon.CouponUtils
import app.goodsdetail.TimedTaskManager
import app.ui.binding.PriceRowBinding
import res.ResourceUtils
import app.util.TimeUtils2
import com.quanoto.R

class CouponTimeDownView : FrameLayout {
    private lateinit var binding: PriceRowBinding
    /**
     * Created by the first startCountDown and reused afterwards, so its id stays this view's
     * hashCode.
     */
    private var observer: CountDownBase? = null

    /** Timed task ticking every second until the remaining time runs out. */
    abstract class CountDownBase(@JvmField var remainingMillis: Long) : TimedTaskManager.TimedTask() {
        override fun getKey() = 1000L
        override fun getDelay() = remainingMillis
    }

    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The observer is not touched here; the shown code removes it only in onExpire.
        countDownTimer?.cancel()
    }

    fun initView() {
        binding = PriceRowBinding.inflate(LayoutInflater.from(context), this, true)
    }


    fun setStyleRed() {
        // Every child of actionLayout must be a TextView, or this cast throws.
        for (i in 0 until binding.actionLayout.childCount) {
            (binding.actionLayout.getChildAt(i) as TextView).setTextColor(ResourceUtils.getColor(context, R.color.fm))
        }

        binding.labelText.setBackgroundResource(R.drawable.bl7)
        binding.valueText.setBackgroundResource(R.drawable.bl7)
        binding.subText.setBackgroundResource(R.drawable.bl7)
    }

    fun startCountDown(endTime: Long) {
        val remainingMillis = endTime - TimeUtils2.getServerTime()
        updateCountDown(remainingMillis)

        val id = hashCode()
        // A reused observer only gets a new remainingMillis, which getDelay returns, before being
        // added again.
        observer?.run {
            this.remainingMillis = remainingMillis
        } ?: run {
            observer = CountDownObserver(remainingMillis, this, id)
        }

        CouponUtils.addPending(observer?.id)

        TimedTaskManager.getInstance().add(observer)
    }

    fun startTimeDown(endTime: Long) {
        val remainingMillis = endTime - TimeUtils2.getServerTime()
        updateCountDown(remainingMillis)

        // Cancelling the old timer first keeps two timers from writing the same fields.
        countDownTimer?.cancel()
        countDownTimer = CouponCountDownTimer(remainingMillis, this).apply {
            start()
        }
    }

    fun updateCountDown(remainingTime: Long) {
        // A past end time clamps to zero, showing 00:00:00. Example: 3,723,000 ms gives hour 1,
        // minute 2, second 3.
        val remainingMillis = if (remainingTime < 0) 0L else remainingTime
        var hour = remainingMillis / (60 * 60 * 1000)
        val minute: Long = remainingMillis % (60 * 60 * 1000) / (60 * 1000)
        val second: Long = remainingMillis % (60 * 1000) / (1000)

        // Capped so hours stay two digits.
        if (hour >= 99) hour = 99
        binding.labelText.text = "%02d".format(hour)
        binding.valueText.text = "%02d".format(minute)
        binding.subText.text = "%02d".format(second)
    }
}
