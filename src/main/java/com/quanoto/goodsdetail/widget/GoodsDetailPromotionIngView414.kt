/*
 * Shows an in-progress promotion strip: a background image or gradient, the price views, a row of
 * tag chips and a countdown to the inherited mEndTime. setOtherData fills the background, prices
 * and tags, and guards against stale async image callbacks with mLoadGeneration. setCountDownText
 * picks a timer by time left and registers it with CountDownManager. Timers hand over as time runs
 * down: the day-text timer is replaced at one day by a 1 s hour timer, which is replaced at one
 * hour by a 100 ms one. Every timer reports this view's hashCode as owner, so removeAllCallbacks
 * clears them together.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Bitmap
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
import com.quanoto.goodsdetail.R
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice
import com.quanoto.goodsdetail.utils.GoodsDetailPriceViews
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.goodsdetail.widget.CountDownManager
import com.quanoto.modules.goodsdetail.widget.CountDownManager.CountDownListener
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.image.ImageLoader.ImageLoadCallback
import com.bradelor.utils.ScreenUtils

class GoodsDetailPromotionIngView414 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : GoodsDetailPromotionBaseView(context, attrs, defStyleAttr) {

    /**
     * These lateinit views are bound in initViews, and reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPricePrefixTv: TextView
    private lateinit var mCurrPriceTv: TextView
    private lateinit var mPriceSuffixTv: TextView
    private lateinit var mDomesticReferencePriceTv: TextView
    private lateinit var mOriginPriceTv: TextView
    private lateinit var mTagContainer: FlowHorizontalLayout

    private lateinit var mTimeDesc: TextView
    private lateinit var mTimeContent: TextView
    private lateinit var mTimeSpecific: LinearLayout
    private lateinit var mTimeHour: TextView
    private lateinit var mTimeMinute: TextView
    private lateinit var mTimeSecond: TextView

    /**
     * Bumped on each setOtherData call and captured by the image callbacks, so only the latest
     * bind adds tags. For example, if one bind sets it to 1 and a rebind sets it to 2, the first
     * image's callback sees 1 != 2 and does nothing.
     */
    private var mLoadGeneration = 0

    override fun getLayoutResId(): Int = R.layout.goodsdetail_promotion_ing_view_414

    override fun initViews() {
        mPricePrefixTv = findViewById(R.id.price_prefix_tv)
        mCurrPriceTv = findViewById(R.id.current_price)
        mPriceSuffixTv = findViewById(R.id.price_suffix_tv)
        mDomesticReferencePriceTv = findViewById(R.id.domestic_reference_price)
        mOriginPriceTv = findViewById(R.id.origin_price)
        mTagContainer = findViewById(R.id.tag_container)

        mTimeDesc = findViewById(R.id.time_desc)
        mTimeContent = findViewById(R.id.time_content)
        mTimeSpecific = findViewById(R.id.time_specific)
        mTimeHour = findViewById(R.id.promotion_time_hour)
        mTimeMinute = findViewById(R.id.promotion_time_minute)
        mTimeSecond = findViewById(R.id.promotion_time_second)
    }

    override fun setOtherData(foreshowPrice: GoodsForeshowPrice) {
        val generation = ++mLoadGeneration
        if (StringUtils.isNotBlank(foreshowPrice.bgImgUrl)) {
            // The image is requested at screen width by 55 dp, the same height setVisibility gives
            // the visible view.
            ImageLoader.load(ImageRequest(mBgView, foreshowPrice.bgImgUrl), ScreenUtils.getScreenWidth(), DensityUtils.dpToPx(55))
        } else {
            // With no image URL, a two-colour gradient is used instead, and the inherited
            // mIsFactoryGoods picks which fixed pair.
            val colors = intArrayOf(0, 0)
            if (mIsFactoryGoods) {
                colors[0] = -0xaa6e20
                colors[1] = -0xcc9840
            } else {
                colors[0] = -0xa37c
                colors[1] = -0xb5b6
            }
            val gradientDrawable = ColorUtils.createGradientDrawable(colors, 0f)
            mBgView.background = gradientDrawable
        }
        // The null arguments fill price slots this layout does not have, and the member views are
        // looked up by id on every bind.
        GoodsDetailPriceViews.bindPriceViews(
                mGoodsDetail,
                null, null, null,
                null,
                mPricePrefixTv,
                null,
                mCurrPriceTv,
                mPriceSuffixTv,
                mDomesticReferencePriceTv,
                mOriginPriceTv,
                false,
                foreshowPrice.pricePrefix,
                findViewById(R.id.member_container),
                findViewById(R.id.member_icon),
                findViewById(R.id.member_price_prefix),
                findViewById(R.id.member_price),
                findViewById(R.id.member_price_suffix),
                DensityUtils.dpToPx(15f)
        )

        // This is a one-element array so the image callback can overwrite the colour that
        // createTagView later reads; the initial value stays when there is no image or the load
        // fails.
        val tagColors = arrayOf(-0x10000)
        if (StringUtils.isNotBlank(foreshowPrice.bgImgUrl)) {
            // The same URL is loaded again as a bitmap only to sample a colour, so the tags appear
            // after the load either succeeds or fails.
            ImageLoader.loadBitmap(foreshowPrice.bgImgUrl, object : ImageLoadCallback {
                override fun onLoaded(bitmap: Bitmap) {
                    // tag text takes the colour at the centre of the background image
                    tagColors[0] = ColorUtils.getPixelColor(bitmap, bitmap.width / 2, bitmap.height / 2)
                    // The colour is written even when the callback is stale, but the tags are
                    // rebuilt only for the current generation.
                    if (generation == mLoadGeneration) addPriceTags(foreshowPrice.limitText, mGoodsDetail.priceTags, mTagContainer, tagColors)
                }

                override fun onFailed() {
                    if (generation == mLoadGeneration) addPriceTags(foreshowPrice.limitText, mGoodsDetail.priceTags, mTagContainer, tagColors)
                }
            })
        } else {
            addPriceTags(foreshowPrice.limitText, mGoodsDetail.priceTags, mTagContainer, tagColors)
        }
    }

    /**
     * 设置促销倒计时文案
     */
    override fun setCountDownText() {
        // One drawable with a 10 dp radius is shared by all three time boxes.
        val hourSpecificDrawable = RoundRectDrawable(DensityUtils.dpToPx(10f), ColorUtils.getColorById(R.color.color_CC000000), 0, 0)
        mTimeHour.background = hourSpecificDrawable
        mTimeMinute.background = hourSpecificDrawable
        mTimeSecond.background = hourSpecificDrawable
        // The device clock is shifted by the configured timeOffset before it is compared with the
        // end time.
        val nowTime = System.currentTimeMillis() + AppConfig.get().timeOffset
        if (nowTime < mEndTime) {
            // For example, 5,400,000 ms (90 min) left is at least 3,600,000 and below 86,400,000,
            // so a 1 s hour timer is used; 1,800,000 ms (30 min) left gets the 100 ms timer.
            val delta = mEndTime - nowTime
            // under an hour: tick every 100 ms; under a day: every second; otherwise show the day text
            if (delta - 3600000L < 0) {
                CountDownManager.getInstance().addTask(HourCountDownTimer(delta, 100))
            } else if (delta - 86400000L < 0) {
                CountDownManager.getInstance().addTask(HourCountDownTimer(delta, 1000))
            } else {
                CountDownManager.getInstance().addTask(DayCountDownTimer(delta))
            }
        } else {
            // The promotion has already ended, so a zero-length day task is registered and the
            // strip is hidden.
            CountDownManager.getInstance().addTask(DayCountDownTimer(0))
            // This goes through the overridden setVisibility, which also collapses the height to
            // 0.
            visibility = View.GONE
        }
    }

    /**
     * Clears all pending handler messages and the countdown tasks registered under this view's
     * hashCode, the same id each timer returns from getOwnerId.
     */
    override fun removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null)
        CountDownManager.getInstance().remove(hashCode())
    }

    /**
     * Rebuilds the chips in order, with the limit text first and then each price tag. A blank
     * limitText or a null or empty list adds nothing for that part.
     */
    private fun addPriceTags(limitText: String?, priceTags: List<String>?, tagContainer: ViewGroup, tagColors: Array<Int>) {
        mTagContainer.removeAllViews()
        if (StringUtils.isNotBlank(limitText)) {
            val tv = createTagView(tagColors)
            tv.text = limitText
            tagContainer.addView(tv)
        }
        if (CollectionUtils.isNotEmpty(priceTags)) {
            var i = 0
            val size = priceTags!!.size
            while (i < size) {
                val tv = createTagView(tagColors)
                tv.text = priceTags[i]
                tagContainer.addView(tv)
                i++
            }
        }
    }

    private fun createTagView(tagColors: Array<Int>): TextView {
        val tv = TextView(context)
        // Each chip is 15 dp tall with a rounded fixed-colour background, 5 dp side padding and 11
        // dp text in the sampled colour.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15f))
        val bg = RoundRectDrawable(DensityUtils.dpToPx(15f), -0x1, 0, 0)
        tv.background = bg
        tv.setTextColor(tagColors[0])
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setPadding(DensityUtils.dpToPx(5f), 0, DensityUtils.dpToPx(5f), 0)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        tv.layoutParams = lp
        return tv
    }

    /**
     * Collapses the height to 0 when the view is GONE and restores 55 dp otherwise. This needs
     * layoutParams to be set already, so the view must have been given parameters by its parent.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val lp = layoutParams
        if (visibility == View.GONE) {
            lp.height = 0
        } else {
            lp.height = DensityUtils.dpToPx(55)
        }
        layoutParams = lp
    }

    inner class HourCountDownTimer(
            private val millisInFuture: Long,
            private val countDownInterval: Long
    ) : CountDownListener() {

        override fun onTick(millisUntilFinished: Long) {
            if (mTimeSpecific.visibility != View.VISIBLE) {
                mTimeSpecific.visibility = View.VISIBLE
            }
            if (mTimeContent.visibility != View.GONE) {
                mTimeContent.visibility = View.GONE
            }
            if (mTimeDesc.gravity != Gravity.CENTER_HORIZONTAL) {
                mTimeDesc.gravity = Gravity.CENTER_HORIZONTAL
            }

            mCountDownBuilder.delete(0, mCountDownBuilder.length)
            val array: Array<String>
            if (countDownInterval == 1000L) {
                array = TimeUtils2.splitSecondsParts(millisUntilFinished)
            } else {
                array = TimeUtils2.splitMillisParts(millisUntilFinished)
            }
            mTimeHour.text = array[0]
            mTimeMinute.text = array[1]
            mTimeSecond.text = array[2]
            // switch to the finer 100 ms tick once less than an hour is left
            if (countDownInterval == 1000L && millisUntilFinished <= 3600000L) {
                // The remaining time is passed to a new 100 ms timer that replaces this one. For
                // example, a tick with 3,600,000 ms left triggers the switch, and the new task
                // counts down from that value.
                CountDownManager.getInstance().removeTask(this)
                CountDownManager.getInstance().addTask(HourCountDownTimer(millisUntilFinished, 100))
            }
        }

        /**
         * When the count reaches zero, status 15 is reported to the inherited callback if one is
         * set.
         */
        override fun onFinish() {
            mStatusCallback?.statusChange(15)
        }

        override fun getMillisInFuture() = millisInFuture
        override fun getCountDownInterval() = countDownInterval
        /**
         * Using the enclosing view's hashCode as owner ties this task to that view for removal.
         */
        override fun getOwnerId() = this@GoodsDetailPromotionIngView414.hashCode()
    }

    /**
     * Shows the remaining time as one formatted text at a fixed 1 s interval and hides the hour,
     * minute and second boxes.
     */
    inner class DayCountDownTimer(private val millisInFuture: Long) : CountDownListener() {
        private val countDownInterval: Long = 1000
        override fun onTick(millisUntilFinished: Long) {
            if (mTimeSpecific.visibility != View.GONE) {
                mTimeSpecific.visibility = View.GONE
            }
            if (mTimeContent.visibility != View.VISIBLE) {
                mTimeContent.visibility = View.VISIBLE
            }
            if (mTimeDesc.gravity != Gravity.RIGHT) {
                mTimeDesc.gravity = Gravity.RIGHT
            }
            mCountDownBuilder.delete(0, mCountDownBuilder.length)
            // The shared builder is cleared first, so the text holds only this tick's formatted
            // duration.
            TimeUtils2.formatDuration(millisUntilFinished, mCountDownBuilder)
            mTimeContent.text = mCountDownBuilder
            // switch to the hour/minute/second display once less than a day is left
            if (millisUntilFinished <= 86400000L) {
                CountDownManager.getInstance().removeTask(this)
                // For example, a tick with 86,400,000 ms or less left replaces this task with a 1
                // s hour timer, which later steps down to 100 ms at one hour.
                CountDownManager.getInstance().addTask(HourCountDownTimer(millisUntilFinished, 1000))
            }
        }

        override fun onFinish() {
            mStatusCallback?.statusChange(15)
        }

        override fun getMillisInFuture() = millisInFuture
        override fun getCountDownInterval() = countDownInterval
        override fun getOwnerId() = this@GoodsDetailPromotionIngView414.hashCode()
    }

}
