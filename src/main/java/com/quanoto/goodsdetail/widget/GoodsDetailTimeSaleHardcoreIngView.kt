/*
 * Shows the countdown strip while a hardcore time sale is running, counting down to mEndTime with
 * the same base-class fields as the pre-start view. setCountDownText first compares
 * server-adjusted time with mEndTime. If the sale has ended, it adds a zero-length task and hides
 * the whole view. Otherwise it fills the price texts, tag pills and hardcore images, then picks
 * one of three countdown modes by remaining time: under one hour, under one day, or more than a
 * day. In the last mode it shows a formatted end time, and a delayed runnable starts a one-day
 * task. removeAllCallbacks cancels that runnable and the manager task.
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

class GoodsDetailTimeSaleHardcoreIngView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GoodsDetailTimeSaleBaseView(context, attrs, defStyleAttr) {
    /**
     * Same layout as the pre-start hardcore view; only the data shown and the timing rules differ.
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
        // Adds AppConfig's serverTimeDiff to the device clock, so both the end check and the
        // countdown use server time.
        val currentTimeMillis = System.currentTimeMillis() + AppConfig.get().serverTimeDiff
        // An ended sale skips all text and image filling and goes to the else branch, which hides
        // the view.
        if (currentTimeMillis < mEndTime) {

            val tv_prefix = findViewById<TextView>(R.id.preview_title_prefix_tv)
            // Each of the three title parts is hidden when blank rather than shown empty.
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
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(15f)
                    )
                    textView.background = RoundRectDrawable(
                        DensityUtils.dp2px(8f),
                        ColorUtils.getColor(R.color.white), 0, 0
                    )
                    // Tag pills have the same shape and size as in the pre-start view; only the
                    // text color differs.
                    textView.setTextColor(Color.parseColor("#FF172E"))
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

            // Only the hardcore part needs hardCoreActivityInfo; when it is null, the sub price
            // and images keep whatever state they had.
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
                if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.activityImgUrl)) {
                    // Loads activityImgUrl (the pre-start view uses preActivityImgUrl), requested
                    // at screen width by 55dp.
                    ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.hardcore_sale_bg), mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.activityImgUrl), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(55))
                }
                // 专场icon
                if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.iconUrl)) {
                    ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.hardcore_sale_icon), mAppLimitedTimePurchaseInfo.hardCoreActivityInfo.iconUrl), DensityUtils.dpToPx(74), DensityUtils.dpToPx(16))

                }
            }

            mTimeTv.text = "距结束"
            // Milliseconds left until the sale ends.
            val countDownTime = mEndTime - currentTimeMillis

            // time is how long until the last day before the end; 1000 * 60 * 60 * 24 =
            // 86,400,000, which still fits in an Int.
            val time = countDownTime - 1000 * 60 * 60 * 24
            if (time < 0) {
                // Under one hour the task uses 100 as its second argument; between one hour and
                // one day it uses 1000. Example: 5 hours left gives 18,000,000 - 3,600,000 >= 0,
                // so the 1000 branch runs.
                if (countDownTime - 1000 * 60 * 60 < 0) {
                    CountDownManager.getInstance().addTask(CountDownTask(countDownTime, 100))
                } else {
                    CountDownManager.getInstance().addTask(CountDownTask(countDownTime, 1000))
                }
            } else {
                val hardcorePreDateStyle = arrayOf("HH:mm", "M月d日 HH:mm", "M月d日 HH:mm")
                // Passes no day labels, unlike the pre-start view, together with the three
                // patterns and the suffix "结束" (end) to TimeUtils2.formatDayRelative.
                val hardcorePreAccurateDateTextFrom = TimeUtils2.formatDayRelative(mEndTime, null, hardcorePreDateStyle, "结束")
                mTimeSpecific.visibility = View.GONE
                mTimeTv.text = hardcorePreAccurateDateTextFrom
                // After time ms exactly one day remains, so the 86,400,000 ms task ends at
                // mEndTime; with 3 days left, the runnable fires after 2 days. The task uses 1000
                // throughout its last hour as well.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        CountDownManager.getInstance().addTask(CountDownTask(1000L * 60 * 60 * 24, 1000))
                    }
                }, time)
            }
        } else {
            // Once server time reaches mEndTime, a zero-length task is added and the whole view is
            // hidden.
            CountDownManager.getInstance().addTask(CountDownTask(0, 100))
            visibility = View.GONE
        }
    }

    override fun onCountDownTick(millisUntilFinished: Long) {
        // Each tick only rewrites the "距结束" label; millisUntilFinished is not used.
        mTimeTv.text = "距结束"
    }

    override fun onCountDownFinish() {
        // Reports the same status 8 as the pre-start view when the countdown ends, if a callback
        // is set.
        mStatusCallback?.statusChange(8)
    }

    override fun removeAllCallbacks() {
        // Dropping handler messages also cancels a pending one-day runnable, so it cannot add a
        // task after this call.
        mHandler.removeCallbacksAndMessages(null)
        // Removes this view's task from CountDownManager, using hashCode() as the key.
        CountDownManager.getInstance().remove(hashCode())
    }

}
