/*
 * Shows the countdown strip for a hardcore time sale that has not started yet. It builds on
 * GoodsDetailTimeSaleBaseView and reads that class's fields, such as mAppLimitedTimePurchaseInfo,
 * mStartTime, mTimeTv, mHandler and mStatusCallback. setData sets the right margin of the time
 * container. setCountDownText fills the price texts, tag pills and hardcore images, then chooses
 * how to count down to mStartTime. Within one hour of the start it adds a CountDownTask at once;
 * otherwise it shows a formatted start time and posts a runnable that adds a one-hour task when
 * that last hour begins. removeAllCallbacks cancels both the pending runnable and the manager
 * task.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import config.AppConfig
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.base.util.ColorUtils
import app.util.TimeUtils2
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.ext.view.ViewMarginUtils
import com.quanoto.R
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.goodsdetail.widget.CountDownManager
import com.quanoto.modules.image.ImageLoader

class GoodsDetailTimeSaleHardcoreForeshowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GoodsDetailTimeSaleBaseView(context, attrs, defStyleAttr) {
    /**
     * Uses the same layout resource as GoodsDetailTimeSaleHardcoreIngView, so both views look up
     * the same view ids.
     */
    override fun getLayoutResId(): Int = R.layout.goodsdetail_timesale_hardcore_view

    override fun initViews() {
    }

    override fun setData(goodsDetail: GoodsDetail, isMixMode: Boolean, isHardcoreChange: Boolean, stockStatus: Int) {
        super.setData(goodsDetail, isMixMode, isHardcoreChange, stockStatus)
        if (isMixMode) {
            // Mix mode gets a right margin of 10 on the time container instead of 15; the other
            // three margins are set to 0.
            ViewMarginUtils.setMargins(findViewById<LinearLayout>(R.id.activity_time_container), 0, 0, 10, 0)
        } else {
            ViewMarginUtils.setMargins(findViewById<LinearLayout>(R.id.activity_time_container), 0, 0, 15, 0)

        }
    }

    override fun setCountDownText() {
        // Adds AppConfig's serverTimeDiff to the device clock, so the countdown is measured
        // against server time rather than local time.
        val currentTimeMillis = System.currentTimeMillis() + AppConfig.get().serverTimeDiff

        val tv_prefix = findViewById<TextView>(R.id.preview_title_prefix_tv)
        // Each of the three title parts is hidden when blank rather than shown empty, so the row
        // closes up around whatever text exists.
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.titlePrefix)) {
            tv_prefix.visibility = View.VISIBLE
            tv_prefix.text = mAppLimitedTimePurchaseInfo.titlePrefix
        } else {
            tv_prefix.visibility = View.GONE
        }

        val tv_pricetitle = findViewById<TextView>(R.id.preview_title_tv)
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.priceStr)) {
            tv_pricetitle.visibility = View.VISIBLE
            tv_pricetitle.text = mAppLimitedTimePurchaseInfo.priceStr
        } else {
            tv_pricetitle.visibility = View.GONE
        }

        val tv_suffix = findViewById<TextView>(R.id.preview_title_suffix)
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.priceSuffix)) {
            tv_suffix.visibility = View.VISIBLE
            tv_suffix.text = mAppLimitedTimePurchaseInfo.priceSuffix
        } else {
            tv_suffix.visibility = View.GONE
        }

        // 当前价格标签集
        if(CollectionUtils.isNotEmpty(mAppLimitedTimePurchaseInfo.currentPriceTags)) {
            findViewById<FlowHorizontalLayout>(R.id.timesale_tag_layout).visibility = View.VISIBLE
            // Clears earlier tag views so that a repeated call rebuilds the list instead of
            // appending duplicate tags.
            findViewById<FlowHorizontalLayout>(R.id.timesale_tag_layout).removeAllViews()
            val size = mAppLimitedTimePurchaseInfo.currentPriceTags.size
            for (index in 0 until size) {
                val textView = TextView(context)
                // Each tag is 15dp tall with wrap-content width, on its own white
                // RoundRectDrawable, with 5dp side padding and 11dp text.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dp2px(15f)
                )
                textView.background = RoundRectDrawable(
                    DensityUtils.dp2px(8f),
                    ColorUtils.getColor(R.color.white), 0, 0
                )
                textView.setTextColor(Color.parseColor("#DB7C02"))
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setPadding(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                textView.layoutParams = layoutParams
                textView.text = mAppLimitedTimePurchaseInfo.currentPriceTags[index]
                findViewById<FlowHorizontalLayout>(R.id.timesale_tag_layout).addView(textView)
            }
        }
        else {
            findViewById<FlowHorizontalLayout>(R.id.timesale_tag_layout).visibility = View.GONE
        }

        // Only the hardcore part needs hardCoreActivityInfo; when it is null, the sub price,
        // background and icon keep whatever state they already had.
        if (this.mAppLimitedTimePurchaseInfo != null && mAppLimitedTimePurchaseInfo.hardCoreActivityInfo != null) {
            // 顶部副价格
            val hardcore_tv_sub_price = findViewById<TextView>(R.id.hardcore_sale_sub_price)
            if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.marketPriceString)) {
                hardcore_tv_sub_price.visibility = View.VISIBLE
                hardcore_tv_sub_price.text = mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.marketPriceString
            } else {
                hardcore_tv_sub_price.visibility = View.GONE
            }
            // 专场背景图
            if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.preActivityImgUrl)) {
                // Loads the pre-activity image (the running-sale view loads activityImgUrl
                // instead), requested at screen width by 55dp.
                ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.hardcore_sale_bg), mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.preActivityImgUrl), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(55))
            }
            // 专场icon
            if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.iconUrl)) {
                ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.hardcore_sale_icon), mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.iconUrl), DensityUtils.dpToPx(74), DensityUtils.dpToPx(16))

            }
        }


        mTimeTv.text = "距开抢"
        // Milliseconds left until the sale starts, measured by server-adjusted time.
        val countDownTime = mStartTime - currentTimeMillis

        // time is how long until the last hour before the start, since 1000 * 60 * 60 = 3,600,000.
        // Example: with the start 3 hours away, time = 7,200,000, so the else branch runs.
        val time = countDownTime - 1000 * 60 * 60
        if (time < 0){
            // Less than one hour is left, or the start has already passed: the task covers all the
            // remaining time right away, with 100 as its second argument.
            CountDownManager.getInstance().addTask(CountDownTask(countDownTime, 100))
        } else {
            val hardcorePreDateStyle = arrayOf("HH:mm", "HH:mm", "M月d日 HH:mm")
            // Passes the three patterns, the day labels "今日" and "明日" (today, tomorrow) and the
            // suffix "开抢" to TimeUtils2.formatDayRelative to build the start-time text.
            val hardcorePreAccurateDateTextFrom = TimeUtils2.formatDayRelative(mStartTime, arrayOf("今日", "明日"), hardcorePreDateStyle, "开抢")
            // The detailed countdown view is hidden while only the start-time text is shown; the
            // near branch above does not make it visible again.
            mTimeSpecific.visibility = View.GONE
            mTimeTv.text = hardcorePreAccurateDateTextFrom
            // After time ms exactly one hour remains, so the 3,600,000 ms task ends at mStartTime;
            // in the 3-hour example the runnable fires after 2 hours.
            mHandler.postDelayed(object: Runnable{
                override fun run() {
                    CountDownManager.getInstance().addTask(CountDownTask(1000L * 60 * 60, 100))
                }
            }, time)
        }

    }

    override fun onCountDownTick(millisUntilFinished: Long) {
        // Each tick only rewrites the "距开抢" label; millisUntilFinished is not used here.
        mTimeTv.text = "距开抢"
    }

    override fun onCountDownFinish() {
        // Reports status 8 to the callback, if one is set, when the countdown reaches its end.
        mStatusCallback?.statusChange(8)

    }

    override fun removeAllCallbacks() {
        // Dropping all handler messages also drops a one-hour runnable still pending from
        // setCountDownText, so it cannot add a task after this call.
        mHandler.removeCallbacksAndMessages(null)
        // Removes this view's task from CountDownManager, using hashCode() as the key.
        CountDownManager.getInstance().remove(hashCode())
    }

}
