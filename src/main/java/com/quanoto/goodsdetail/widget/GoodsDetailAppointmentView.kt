/*
 * Shows the appointment banner for goods that take reservations and counts down to the next
 * milestone. setData copies the appointment times and status from GoodsDetail, styles the
 * container and fills the description. setCountDownText then starts a per-second task in the
 * shared CountDownManager, schedules one on mHandler for later, or hides the view once the target
 * time has passed. Each timer's owner id is this view's hashCode, so removeAllCallbacks can drop
 * both the pending handler posts and the manager tasks. setData calls it before starting new
 * timers, and the lifecycle monitor calls it on pause and re-runs setData on resume; when a
 * countdown finishes, its status code goes to GoodsDetailStatusCallback.
 */
package com.quanoto.goodsdetail.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import config.AppConfig
import com.quanoto.base.util.ColorUtils
import com.quanoto.base.util.StringUtils
import app.util.TimeUtils2
import com.quanoto.base.util.view.layout.ViewUtils
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.GoodsDetailResources
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor
import com.quanoto.modules.goodsdetail.widget.CountDownManager

/**
 * 预约view
 */

class GoodsDetailAppointmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds the delayed post that starts a far-off countdown later; cleared by removeAllCallbacks.
     */
    private val mHandler: Handler = Handler()
    private var mAppointStartTime: Long = 0
    private var mAppointEndTime: Long = 0
    private var mBuyStartTime: Long = 0
    private var mBuyEndTime: Long = 0
    /**
     * 1 counts down to mAppointEndTime and 2 to mBuyStartTime; any other value makes
     * setCountDownText hide the view.
     */
    private var mAppointStatus: Int = 0
    private var mStatusCallback: GoodsDetailStatusCallback? = null
    /**
     * Set by setData; the resume listener reads it, so setData has to run before the first resume
     * callback.
     */
    private lateinit var mGoodsDetail: GoodsDetail
    /**
     * Cleared and reused on every tick to build the countdown text.
     */
    private val mBuilder: StringBuilder = StringBuilder()
    /**
     * Chooses the 10 margins instead of 15 in setData, and is passed back in on resume.
     */
    private var mFrom417: Boolean = false

    init {

        // Resuming rebuilds everything from the stored data, which recalculates the remaining time
        // after a pause; pausing stops all timers.
        ActivityLifecycleMonitor.bind(this, object : ActivityLifecycleMonitor.ActivityLifecycleListener {
            override fun onActivityResumed(activity: Activity?) {
                setData(mGoodsDetail, mStatusCallback, mFrom417)
            }

            override fun onActivityPaused(activity: Activity?) {
                removeAllCallbacks()
            }
        })
        orientation = VERTICAL
        View.inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_appointment_view, this)
        // RecyclerView params because the view is placed as a list row; setVisibility below
        // adjusts their height.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("SetTextI18n")
    fun setData(goodsDetail: GoodsDetail, statusCallback: GoodsDetailStatusCallback?, from417: Boolean) {
        // Non-appointment goods still store the data and callback, so a re-run on resume finds
        // them and hides the view again.
        if (!goodsDetail.isGoodsAppointment) {
            removeAllCallbacks()
            mGoodsDetail = goodsDetail
            mStatusCallback = statusCallback
            visibility = View.GONE
            return
        }
        mFrom417 = from417
        if (from417) {
            ViewUtils.setMargins(findViewById<LinearLayout>(GoodsDetailResources.IdRes.container), 10, 0, 10, 0)
            ViewUtils.setHorizontalMargins(findViewById<LinearLayout>(GoodsDetailResources.IdRes.rule_container), 10, 10)
        } else {

            ViewUtils.setMargins(findViewById<LinearLayout>(GoodsDetailResources.IdRes.container), 15, 0, 15, 0)

            ViewUtils.setHorizontalMargins(findViewById<LinearLayout>(GoodsDetailResources.IdRes.rule_container), 15, 15)
        }
        visibility = View.VISIBLE
        // Drops timers from an earlier call before new ones are started, so they do not stack.
        removeAllCallbacks()
        mGoodsDetail = goodsDetail
        val appointmentDTO = goodsDetail.goodsAppointmentDTO
        mAppointStartTime = appointmentDTO.appointStartTime
        mAppointEndTime = appointmentDTO.appointEndTime
        mBuyStartTime = appointmentDTO.buyStartTime
        mBuyEndTime = appointmentDTO.buyEndTime

        mAppointStatus = appointmentDTO.appointStatus
        mStatusCallback = statusCallback

        val colors = IntArray(2)
        // Factory goods get one two-color gradient and all other goods another, both with corner
        // radius 0.
        if (goodsDetail.isFactoryGoods) {
            colors[0] = 0xFF5591E0.toInt()
            colors[1] = 0xFF3367C0.toInt()
        } else {
            colors[0] = 0xFFFF5C84.toInt()
            colors[1] = 0xFFFF4A4A.toInt()
        }
        val drawable = ColorUtils.createGradientDrawable(colors, 0f)
        findViewById<LinearLayout>(GoodsDetailResources.IdRes.container).background = drawable
        //预约信息描述
        findViewById<TextView>(GoodsDetailResources.IdRes.desc_tv).text = appointmentDTO.appointCount.toString() + "人已预约"
        // The process description is replaced only when non-blank; otherwise the text from an
        // earlier bind or the layout stays.
        if (StringUtils.isNotBlank(appointmentDTO.appointDesc)) {
            findViewById<TextView>(GoodsDetailResources.IdRes.process_desc).text = Html.fromHtml(appointmentDTO.appointDesc)
        }
        //预约规则
        findViewById<LinearLayout>(GoodsDetailResources.IdRes.rule_container).setOnClickListener {
            // Captures this call's appointmentDTO, and each setData installs a new listener with
            // its own URL.
            Router.from(context).url(appointmentDTO.appointRuleUrl).start()
        }
        setCountDownText()
    }

    /**
     * Derives the target time from mAppointStatus and picks one of three paths based on the
     * current time corrected by the server time difference.
     */
    fun setCountDownText() {
        //获取当前时间
        val currentTime = System.currentTimeMillis() + AppConfig.get().serverTimeDiff
        // Stays 0 unless the appointment status is 1 (17) or 2 (18); it is the code reported when
        // the countdown finishes.
        var status = 0
        //时间文案数组
        val prefix = arrayOf("", "明日 ")
        val formatter = arrayOf("HH:mm:ss", "HH:mm:ss", "yyyy年M月d日\nHH:mm")
        var suffix: Array<String>? = null
        //倒计时结束的时间点
        val countDownTime: Long
        //判断当前时间属于 开始预约---》结束预约  还是正式开售--->结束
        if (mAppointStatus == 1) {
            countDownTime = mAppointEndTime
            status = 17
            suffix = arrayOf("", "\n预约结束", " 预约结束")
        } else if (mAppointStatus == 2) {
            countDownTime = mBuyStartTime
            status = 18
            suffix = arrayOf("", "\n正式开抢", " 正式开抢")
        } else {
            // With no known status the target is 0, so the current time is always later and the
            // else branch hides the view.
            countDownTime = 0L
        }
        //当前时间小于倒计时结束时间
        if (currentTime < countDownTime) {
            //判断时间是否在app最大显示范围内
            val inTimeRegion = TimeUtils2.isWithinDay(countDownTime, currentTime)
            // Close enough per TimeUtils2.isWithinDay, so it ticks each second over the remaining
            // span.
            if (inTimeRegion) {
                // 放入倒计时管理类
                CountDownManager.getInstance().addTask(AppointCountDownTimer(status, countDownTime - currentTime, 1000L))
            } else {
                // Farther out, it shows a formatted time built from the prefix, formatter and
                // suffix arrays and starts the countdown later.
                val time = TimeUtils2.formatDayRelativeParts(countDownTime, prefix, formatter, suffix)
                findViewById<TextView>(GoodsDetailResources.IdRes.time_specific).text = time
                //开始显示倒计时的时间点
                val countDownStartTime = TimeUtils2.getCountDownStartTime(countDownTime)
                //从开始显示倒计时到结束的时长
                val recentCountDownTime = countDownTime - countDownStartTime
                // Waits until the countdown start time and then runs only the remaining span. For
                // example, if the start point is 10 hours before a target 30 hours away, the post
                // fires after 20 hours and the timer covers the last 10. The post sits in
                // mHandler, so removeAllCallbacks cancels it.
                mHandler.postDelayed(Runnable { CountDownManager.getInstance().addTask(AppointCountDownTimer(status, recentCountDownTime, 1000L)) }, countDownStartTime - currentTime)
            }
        } else {
            //立即结束倒计时，并将预约信息展示区设为不可见
            CountDownManager.getInstance().addTask(AppointCountDownTimer(status, 0L, 100L))
            // A zero-length task carrying the status is queued just above, then the view is
            // hidden.
            visibility = View.GONE
        }
    }

    private fun removeAllCallbacks() {
        // Passing null clears every pending post on this handler.
        mHandler.removeCallbacksAndMessages(null)
        // Matches getOwnerId in AppointCountDownTimer, which returns this view's hashCode.
        CountDownManager.getInstance().remove(hashCode())
    }

    /**
     * Sets the height to 0 when gone and to wrap content otherwise, and reapplies the params so
     * the row collapses in the list. Relies on layoutParams already being set, which init does.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val params = layoutParams
        if (visibility == View.GONE) {
            params.height = 0
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        layoutParams = params
    }

    /**
     * One countdown task for the manager: its total length and tick interval are fixed at
     * creation, and its status code is reported on finish.
     */
    private inner class AppointCountDownTimer internal constructor(private val mStatus: Int,
                                                                   // 倒计时总时间
                                                                   private val totalMillis: Long,
                                                                   // 间隔时间
                                                                   private val intervalMillis: Long) : CountDownManager.CountDownListener() {

        override fun onTick(millisUntilFinished: Long) {
            // The time text may have been left hidden, so the first tick shows it.
            if (findViewById<TextView>(GoodsDetailResources.IdRes.time_specific).getVisibility() != View.VISIBLE) {
                findViewById<TextView>(GoodsDetailResources.IdRes.time_specific).visibility = View.VISIBLE
            }
            mBuilder.delete(0, mBuilder.length)
            val times = TimeUtils2.splitSecondsParts(millisUntilFinished)
            // The label follows the view's current mAppointStatus, not the mStatus this timer was
            // created with.
            val timeStatus = if (mAppointStatus == 1) "距预约结束\n" else "距正式开抢\n"
            // Joins the three parts from splitSecondsParts as parts[0]:parts[1]:parts[2] under the
            // label.
            mBuilder.append(timeStatus).append(times[0]).append(":").append(times[1]).append(":").append(times[2])
            findViewById<TextView>(GoodsDetailResources.IdRes.time_specific).text = mBuilder
        }

        override fun onFinish() {
            // Reports the status code this timer was created with; nothing happens when no
            // callback was given.
            mStatusCallback?.statusChange(mStatus)
        }

        override fun getMillisInFuture(): Long {
            return totalMillis
        }

        override fun getCountDownInterval(): Long {
            return intervalMillis
        }

        override fun getOwnerId(): Int {
            // The view's hashCode rather than the timer's, so remove(hashCode()) finds every timer
            // this view added.
            return this@GoodsDetailAppointmentView.hashCode()
        }
    }

}
