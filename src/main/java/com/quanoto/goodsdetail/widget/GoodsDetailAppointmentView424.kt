/*
 * Shows a goods-detail appointment banner: a 55dp gradient row with the appointment count and a
 * countdown either to the end of booking (status 1) or to the start of buying (status 2). setData
 * copies times and status from the goods' appointment DTO, then setCountDownText does one of two
 * things. If the target is within a day by TimeUtils2.isWithinDay, it starts a one-second
 * CountDownTask at once. Otherwise it shows a formatted date and posts a handler runnable that
 * starts the task later. Each tick rewrites the time_specific text, and onFinish passes the status
 * code to the callback. A lifecycle listener cancels handler posts and manager tasks on pause and
 * rebuilds them from the stored detail on resume.
 */
package com.quanoto.goodsdetail.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanoto.R
import com.quanoto.goodsdetail.model.GoodsDetail
import com.taobao.codetrack.sdk.util.ReportUtil

import config.AppConfig
import app.util.DensityUtils
import app.util.ColorDrawables
import app.util.TimeUtils2
import com.quanoto.base.util.view.layout.ViewUtils
import com.quanoto.modules.goodsdetail.widget.CountDownManager
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor

class GoodsDetailAppointmentView424 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Only carries the delayed start of a countdown, so removeAllCallbacks can clear it together
     * with the manager tasks.
     */
    private val mHandler: Handler = Handler()
    private var mAppointStartTime: Long = 0
    private var mAppointEndTime: Long = 0
    private var mBuyStartTime: Long = 0
    private var mBuyEndTime: Long = 0
    /**
     * A value of 1 counts down to mAppointEndTime and 2 to mBuyStartTime; any other value gives
     * endTime 0, so no countdown runs and the view hides.
     */
    private var mAppointStatus: Int = 0
    private lateinit var mGoodsDetail: GoodsDetail
    private var mStatusCallback: GoodsDetailStatusCallback? = null
    /**
     * Reused text buffer for the countdown label, cleared before every tick.
     */
    private val mBuilder = StringBuilder()

    companion object {
        init {
            ReportUtil.addClassCallTime(710658597)
        }
    }

    init {
        ActivityLifecycleMonitor.bind(this, object : ActivityLifecycleMonitor.ActivityLifecycleListener {
            override fun onActivityPaused(activity: Activity?) {
                // Stops pending starts and running ticks while the activity is paused.
                removeAllCallbacks()
            }

            override fun onActivityResumed(activity: Activity?) {
                // Rebuilds the timers from the last bound detail and callback, because the pause
                // dropped them.
                mGoodsDetail.let { setData(it, mStatusCallback) }
            }
        })
        // Layout resource of this view
        inflate(context, R.layout.goodsdetail_appointment_view424, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55f))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null)
        // Drops manager work keyed by this view's hashCode, which is the same id each
        // CountDownTask returns from getOwnerId.
        CountDownManager.getInstance().remove(hashCode())
    }

    fun setCountDownText() {
        // Local clock shifted by AppConfig's serverTimeDiff; every comparison below uses this
        // value.
        val currentTime = System.currentTimeMillis() + AppConfig.get().serverTimeDiff
        var countDownStatus = 0
        // These are passed, with the suffix array chosen below, to
        // TimeUtils2.formatDayRelativeParts when the target is not within a day.
        val buildTimeText = arrayOf("", "明日 ")
        val buildTimeTextChildStyle = arrayOf("HH:mm:ss", "HH:mm:ss", "yyyy年M月d日\nHH:mm")
        val endTime: Long
        val buildTimeTextSuffix: Array<String>?
        if (1 == mAppointStatus) {
            endTime = mAppointEndTime
            countDownStatus = 17
            buildTimeTextSuffix = arrayOf("", "\n预约结束", " 预约结束")
        } else if (2 == mAppointStatus) {
            endTime = mBuyStartTime
            countDownStatus = 18
            buildTimeTextSuffix = arrayOf("", "\n正式开抢", " 正式开抢")
        } else {
            endTime = 0L
            buildTimeTextSuffix = null
        }
        // Example: with status 2 and buyStartTime 30 s ahead, a task of 30000 ms ticking every
        // 1000 ms is added. A target already reached, or endTime 0 from another status, takes the
        // else branch.
        if (currentTime < endTime) {
            if (TimeUtils2.isWithinDay(endTime, currentTime)) {
                val countDownStatus = countDownStatus
                val countDownDelay = endTime - currentTime
                CountDownManager.getInstance().addTask(CountDownTask(countDownStatus, countDownDelay, 1000L))
            } else {
                val tempStr = TimeUtils2.formatDayRelativeParts(endTime, buildTimeText, buildTimeTextChildStyle, buildTimeTextSuffix)
                // time_specific
                val goodsAppointTime = findViewById<TextView>(R.id.time_specific)

                goodsAppointTime.text = tempStr
                // The countdown starts at targetTime and then runs for endTime - targetTime; until
                // then the static date text stays shown.
                val targetTime = TimeUtils2.getCountDownStartTime(endTime)
                val runnable = Runnable {
                    CountDownManager.getInstance().addTask(CountDownTask(countDownStatus, endTime - targetTime, 1000L))
                }
                val temp = targetTime - currentTime
                // Posting on mHandler lets removeAllCallbacks cancel the start before it happens.
                mHandler.postDelayed(runnable, temp)
            }
        } else {
            // A zero-length task carries countDownStatus to onFinish, and the banner hides because
            // the phase it counts toward is over.
            CountDownManager.getInstance().addTask(CountDownTask(countDownStatus, 0, 100))
            visibility = View.GONE
        }
    }

    /**
     * Countdown task bound to this view: shows the remaining time on each tick
     * and reports the status when it finishes.
     */
    inner class CountDownTask(private val status: Int,
                              private val remainingMillis: Long,
                              private val intervalMillis: Long) : CountDownManager.CountDownListener() {

        override fun getMillisInFuture(): Long = remainingMillis

        override fun getCountDownInterval(): Long = intervalMillis

        /**
         * Ties the task to its view so removeAllCallbacks can drop it by hashCode.
         */
        override fun getOwnerId(): Int = this@GoodsDetailAppointmentView424.hashCode()

        override fun onFinish() {
            // Reports the status chosen in setCountDownText, then unregisters this task.
            mStatusCallback?.statusChange(status)
            CountDownManager.getInstance().removeTask(this)
        }

        override fun onTick(countdownInterval: Long) {
            // time_specific
            val goodsAppointTime = findViewById<TextView>(R.id.time_specific)
            // Makes the label visible before writing into it, in case it was hidden.
            if (goodsAppointTime.visibility != View.VISIBLE) {
                val goodsAppointTime = findViewById<TextView>(R.id.time_specific)
                goodsAppointTime.visibility = View.VISIBLE
            }
            mBuilder.delete(0, mBuilder.length)
            val countdownText = TimeUtils2.splitSecondsParts(countdownInterval)
            // Only status 1 gets the booking-end prefix; any other status gets the buy-start
            // prefix. The first three split parts are joined with colons.
            mBuilder.append(if (mAppointStatus == 1) "距预约结束\n" else "距正式开抢\n")
                    .append(countdownText[0])
                    .append(":").append(countdownText[1])
                    .append(":").append(countdownText[2])
            val goodsAppointTimeView = findViewById<TextView>(R.id.time_specific)
            goodsAppointTimeView.text = mBuilder
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(goodsDetail: GoodsDetail, statusCallback: GoodsDetailStatusCallback?) {
        // Margins are set on every bind, including the hidden case.
        ViewUtils.setMargins(this, 10, 0, 10, 0)
        // Goods without an appointment are still stored, so a resume can rebind them, and old
        // timers are cancelled.
        if (!goodsDetail.isGoodsAppointment()) {
            removeAllCallbacks()
            mGoodsDetail = goodsDetail
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Clears timers from any earlier bind, so repeated setData calls, such as on resume, do
        // not stack tasks or posts.
        removeAllCallbacks()
        mGoodsDetail = goodsDetail
        val appointmentDTO = goodsDetail.goodsAppointmentDTO
        mAppointStartTime = appointmentDTO.appointStartTime
        mAppointEndTime = appointmentDTO.appointEndTime
        mBuyStartTime = appointmentDTO.buyStartTime
        mBuyEndTime = appointmentDTO.buyEndTime
        mAppointStatus = appointmentDTO.appointStatus
        mStatusCallback = statusCallback
        background = ColorDrawables.createGradientDrawable(null, intArrayOf(0xFFFF5C84.toInt(), 0xFFFF4A4A.toInt()), 0f)

        // desc_tv
        val mGoodsAppointCount = findViewById<TextView>(R.id.desc_tv)
        mGoodsAppointCount.text = "${appointmentDTO.appointCount}人已预约"
        // Runs last because it reads the fields set above.
        setCountDownText()
    }

    /**
     * The height drops to 0 when the view is gone and returns to 55dp otherwise, matching init, so
     * a hidden banner takes no list space.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val layoutParams = layoutParams
        if (View.GONE == visibility) {
            layoutParams.height = 0
        } else {
            layoutParams.height = DensityUtils.dpToPx(55f)
        }
        // Reassigning layoutParams is what applies the new height.
        this.layoutParams = layoutParams
    }
}
