/*
 * Renders one group-buy block of an order and runs its countdown. setData fills the titles from a
 * GroupBuyModel. For status 0 it builds a text drawable as the timer's background, seeds
 * remainTime and timestamp, and creates the HandlerTimer. Other statuses hide the timer and the
 * invitation button. The timer callback calls count, which subtracts elapsed server time from
 * remainTime and redraws the drawable, while attach, detach and window visibility changes start or
 * stop the timer.
 */
package com.quanoto.ultron.order.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.order.OrderActions
import app.util.DensityUtils
import app.util.TimeUtils2
import com.quanoto.R
import com.quanoto.order.model.GroupBuyModel
import com.quanoto.order.widget.GroupBuyView
import com.quanoto.order.widget.TextDrawable
import com.taobao.android.dinamic.view.HandlerTimer
import res.ResourceUtils
import router.RouterInitializer
import java.util.Locale

class GroupBuyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mGroupBuyTitleLeft: TextView
    private lateinit var mGroupBuyTitleRight: TextView
    private lateinit var mGroupBuyRightTimer: TextView
    private lateinit var mGroupBuyRemain: View
    private lateinit var mGroupBuyView: GroupBuyView
    private lateinit var mGroupBuyInvitationButton: TextView

    private var mDateDrawable: TextDrawable? = null // 剩余时间drawable
    private var mTimer: HandlerTimer? = null //剩余时间

    /**
     * Set in onAttachedToWindow; the timer callback only counts while this is true.
     */
    private var isAttached: Boolean = false
    /**
     * Server time of the last count or of setData; count subtracts the gap since this value from
     * remainTime.
     */
    var timestamp: Long = 0L
    /**
     * Starts at -1, so startCountDown does nothing until setData copies countDown into it.
     */
    var remainTime: Long = -1L

    /**
     * Creates the HandlerTimer once and reuses it on later setData calls.
     */
    private fun initTimer(): HandlerTimer? {
        if (mTimer == null) {
            mTimer = HandlerTimer(100L) {
                if (isAttached) {
                    count()
                }
            }
        }
        return mTimer
    }

    fun count() {
        // Without the drawable from a status 0 setData there is nothing to draw, so the tick is
        // ignored.
        if (mDateDrawable == null) return
        val countUpnow = TimeUtils2.getServerTime()
        // Example: remainTime 5000, timestamp 1000 and server time now 1120 give remainTime 4880
        // and timestamp 1120.
        remainTime -= countUpnow - timestamp
        timestamp = countUpnow
        // Clamping to zero shows the final text and stops the timer so it no longer calls back.
        if (remainTime < 0) {
            remainTime = 0
            stopCountDown()
        }
        if (remainTime > 0) {
            val time = TimeUtils2.splitHoursMinutesSeconds(remainTime)
            // The fourth split element divided by 100 supplies the single digit after the dot.
            val text = String.format(Locale.CHINA, "%02d:%02d:%02d.%d"
                , time[0], time[1], time[2], (time[3] / 100))
            mDateDrawable?.text = text
            mDateDrawable?.invalidateSelf()
        } else {
            mDateDrawable?.text = "00:00:00.0"
            mDateDrawable?.invalidateSelf()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.order_item_group_buy, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        mGroupBuyTitleLeft = findViewById(R.id.group_buy_title_left)
        mGroupBuyRemain = findViewById(R.id.group_buy_remain)
        mGroupBuyTitleRight = findViewById(R.id.group_buy_title_right)
        mGroupBuyRightTimer = findViewById(R.id.group_buy_right_timer)
        mGroupBuyView = findViewById(R.id.group_buy_view)
        mGroupBuyInvitationButton = findViewById(R.id.group_buy_invitation_button)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        startCountDown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // No timer means setData never took the status 0 branch, so there is nothing to resume or
        // pause.
        if (mTimer == null) return
        if (visibility == View.VISIBLE && remainTime > 0) {
            startCountDown()
        } else {
            stopCountDown()
        }
    }

    fun setData(dataStructure: GroupBuyModel?) {
        // A null model leaves the previous content in place.
        if (dataStructure == null) return
        mGroupBuyTitleLeft.text = dataStructure.orderDetailDesc
        if (dataStructure.status == 0) {
            val part11 = "还差"
            val part12 = "${dataStructure.countLeftToSuccess}"
            val part13 = "人成团，剩余"
            val contentText = SpannableStringBuilder()
            contentText.append(part11)
            contentText.append(part12)
            // The span covers only the count, from the end of part11 to the current end, because
            // part13 is appended afterwards.
            contentText.setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getColor(context, R.color.nl)),
                part11.length, contentText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentText.append(part13)
            mGroupBuyTitleRight.text = contentText
            // The drawable is built once and reused when the view is bound again, so count always
            // redraws the same object.
            if (mDateDrawable == null) {
                mDateDrawable = TextDrawable(context)
                mDateDrawable?.intrinsicWidth = DensityUtils.dpToPx(65f)
                mDateDrawable?.intrinsicHeight = DensityUtils.dpToPx(15f)
                mDateDrawable?.setTextSize(DensityUtils.dpToPx(13f))
            }
            mGroupBuyRightTimer.visibility = View.VISIBLE
            mGroupBuyRightTimer.setBackgroundDrawable(mDateDrawable)
            remainTime = dataStructure.countDown
            // Seeding timestamp with the current server time makes the first tick subtract only
            // the time since binding.
            timestamp = TimeUtils2.getServerTime()
            // Creates the timer; ticking starts now if already shown, else on attach or when the
            // window becomes visible.
            initTimer()
            if (isAttachedToWindow && windowVisibility == View.VISIBLE) startCountDown()
            mGroupBuyInvitationButton.visibility = View.VISIBLE
            mGroupBuyInvitationButton.setOnClickListener {
                OrderActions.shareGroupBuy(context, dataStructure.groupBuyShare)
            }
        } else {
            mGroupBuyTitleRight.text = "拼团详情"
            mGroupBuyRightTimer.visibility = View.GONE
            mGroupBuyInvitationButton.visibility = View.GONE
        }
        mGroupBuyView.data = dataStructure
        // Opens detailLink through the router only when it is non-empty; each setData replaces the
        // listener.
        mGroupBuyRemain.setOnClickListener { if (!TextUtils.isEmpty(dataStructure.detailLink)) RouterInitializer.createRouter(context).withUrl(dataStructure.detailLink).open() }
    }

    fun startCountDown() {
        // The guard keeps a finished or never-set countdown from restarting, and a null timer
        // makes this a no-op.
        if (remainTime > 0) mTimer?.start()
    }

    fun stopCountDown() {
        mTimer?.stop()
    }

}
