/*
 * Renders a promotion preview strip, made of a background, a text block and a start-time label. It
 * does this by overriding the hooks of GoodsDetailPromotionBaseView. When a background image URL
 * exists, the image is loaded twice: once into `mBgView`, and once as a bitmap whose centre pixel
 * sets the text colour of the limit tag. In that case the text block is built only in the bitmap
 * callback, and a generation counter drops callbacks from older setOtherData calls.
 * setCountDownText schedules a status change for the start time, corrected by the server offset,
 * and removeAllCallbacks cancels it.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.collections.CollectionUtils
import config.AppConfig
import com.quanoto.goodsdetail.R
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader
import com.bradelor.utils.ScreenUtils

/**
 * 预热View
 */
class GoodsDetailPromotionForeshowView414 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GoodsDetailPromotionBaseView(context, attrs, defStyleAttr) {

    private lateinit var mTextContainer: LinearLayout

    private lateinit var mForeNoticeTimeTv: TextView

    /**
     * Each setOtherData call bumps this counter, and its callbacks keep the value they captured.
     * For example, call A captures 1 and call B captures 2; if A's bitmap arrives after B, it sees
     * 1 ≠ 2 and does not rebuild the text.
     */
    private var mLoadGeneration = 0

    override fun getLayoutResId(): Int {
        return R.layout.goodsdetail_promotion_foreshow_view_414
    }

    override fun initViews() {
        mTextContainer = findViewById(R.id.text_contianer)
        mForeNoticeTimeTv = findViewById(R.id.foreshow_time)
    }

    override fun setOtherData(price: GoodsForeshowPrice) {
        val generation = ++mLoadGeneration
        if (StringUtils.isNotBlank(price.bgImageUrl)) {
            ImageLoader.load(ImageRequest(mBgView, price.bgImageUrl), ScreenUtils.getScreenWidth(), DensityUtils.dpToPx(55))
        } else {
            val drawable = ColorUtils.createGradientDrawable(intArrayOf(0xFF74B7FF.toInt(), 0xFF6CA3F9.toInt()), 0f)
            mBgView.background = drawable
        }
        // A one-element array lets the anonymous callback replace the colour. Color.RED stays in
        // place when there is no URL or when the load fails.
        val bgColors = arrayOf(Color.RED)
        if (StringUtils.isNotBlank(price.bgImageUrl)) {
            ImageLoader.load(price.bgImageUrl, object : ImageLoader.ImageLoadCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    // Samples the centre pixel; a 750×110 bitmap, for example, gives the pixel at
                    // (375, 55).
                    bgColors[0] = ColorUtils.getPixelColor(bitmap, bitmap.width / 2, bitmap.height / 2)
                    if (generation == mLoadGeneration) addContent(price, bgColors)
                }

                override fun onFailure() {
                    if (generation == mLoadGeneration) addContent(price, bgColors)
                }
            })
        } else {
            // Without a URL there is nothing to wait for, so the text is built at once with the
            // default colour.
            addContent(price, bgColors)
        }
        // A blank start-time text leaves the label with its previous contents.
        if (StringUtils.isNotBlank(price.startTimeText)) {
            mForeNoticeTimeTv.text = price.startTimeText
        }
    }

    override fun setCountDownText() {
        // Adds the server offset so the current time matches server time; the difference from
        // `mStartTime` is the delay in milliseconds.
        val localTime = System.currentTimeMillis() + AppConfig.get().serverTimeOffset
        val time = mStartTime - localTime
        // If the start time is 10 000 ms after the corrected now, the status change fires 10 s
        // later. Nothing is posted to the callback if `mStatusCallback` is null when the delay
        // ends.
        mHandler.postDelayed({ mStatusCallback?.let { it.statusChange(14) } }, time)
    }

    override fun removeAllCallbacks() {
        // A null token removes every pending post on `mHandler`, including the start-time status
        // change.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 预热文案
     */
    private fun addContent(price: GoodsForeshowPrice, integers: Array<Int>) {
        // Clearing first stops repeated calls from stacking old rows under new ones.
        mTextContainer.removeAllViews()
        if (StringUtils.isNotBlank(price.getPrice())) { //有价格的情况
            val priceView = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_forenotice_price_item, null, false)
            val pricePrefixTv = priceView.findViewById<TextView>(R.id.price_prefix_text)
            val priceTv = priceView.findViewById<TextView>(R.id.price_text)
            val priceSuffixTv = priceView.findViewById<TextView>(R.id.price_suffix_text)

            // The price is 20dp in both branches; the prefix and suffix sizes are set only when at
            // least one of the two is present.
            if (StringUtils.isBlank(price.pricePrefix) && StringUtils.isBlank(price.priceSuffix)) {
                priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            } else {
                pricePrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                priceSuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }

            if (StringUtils.isNotBlank(price.pricePrefix)) {
                pricePrefixTv.setVisibility(View.VISIBLE)
                pricePrefixTv.text = price.pricePrefix
            } else {
                pricePrefixTv.setVisibility(View.GONE)
            }
            priceTv.text = price.getPrice()
            if (StringUtils.isNotBlank(price.priceSuffix)) {
                priceSuffixTv.setVisibility(View.VISIBLE)
                priceSuffixTv.text = price.priceSuffix
            } else {
                priceSuffixTv.setVisibility(View.GONE)
            }
            // The limit tag, if there is one, sits to the right of the whole price row.
            mTextContainer.addView(addLimitTag(price, priceView, integers))

            // With a price present, every foreshow entry goes into one flow row under the price in
            // 12dp normal text.
            if (CollectionUtils.isNotEmpty(price.getForeshowList())) {
                val itemCount = price.getForeshowList().size
                val foreShowLayout = FlowHorizontalLayout(getContext())
                foreShowLayout.setLineNums(1)

                for (position in 0 until itemCount) {
                    // `as String` throws ClassCastException if an entry is not a String.
                    var string = price.getForeshowList().get(position) as String
                    val forenoticeView = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_forenotice_text_item, null, false) as TextView
                    forenoticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    forenoticeView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // A full-width comma is put before every entry except the first; for example,
                    // ["A","B","C"] becomes "A", "，B", "，C".
                    if (position != 0) {
                        string = "，" + string
                    }
                    forenoticeView.text = string
                    foreShowLayout.addView(forenoticeView)
                }
                mTextContainer.addView(foreShowLayout)
            }
        } else {
            // Without a price, an empty foreshow list leaves the container empty. With exactly one
            // entry it becomes a bold 15dp headline carrying the limit tag.
            if (CollectionUtils.isNotEmpty(price.getForeshowList())) {
                val itemCount = price.getForeshowList().size
                when {
                    itemCount == 1 -> {
                        val string = price.getForeshowList().get(0) as String
                        val forenoticeView = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_forenotice_text_item, null, false) as TextView
                        forenoticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        forenoticeView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        forenoticeView.text = string
                        mTextContainer.addView(addLimitTag(price, forenoticeView, integers))
                    }
                    // The first entry becomes the headline, and the rest go into a 12dp flow row.
                    // Because the comma is skipped at position 1, ["A","B","C"] shows headline "A"
                    // over "B", "，C".
                    itemCount >= 2 -> {
                        val string = price.getForeshowList().get(0) as String
                        val forenoticeView = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_forenotice_text_item, null, false) as TextView
                        forenoticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        forenoticeView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        forenoticeView.text = string
                        mTextContainer.addView(addLimitTag(price, forenoticeView, integers))

                        val foreShowLayout = FlowHorizontalLayout(getContext())
                        foreShowLayout.setLineNums(1)
                        for (position in 1 until itemCount) {
                            var string = price.getForeshowList().get(position) as String
                            val forenoticeView = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_forenotice_text_item, null, false) as TextView
                            forenoticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            forenoticeView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            if (position != 1) {
                                string = "，" + string
                            }
                            forenoticeView.text = string
                            foreShowLayout.addView(forenoticeView)
                        }
                        mTextContainer.addView(foreShowLayout)
                    }
                }
            }
        }
    }

    /**
     * Returns `view` unchanged when limitText is blank. Otherwise it returns a new full-width
     * horizontal row that holds `view` followed by a white rounded tag 15dp high, with a 5dp left
     * margin. The tag's text colour is `i[0]`, the sampled or default colour.
     */
    private fun addLimitTag(price: GoodsForeshowPrice, view: View, i: Array<Int>): View {
        var view = view
        if (StringUtils.isNotBlank(price.limitText)) {
            val limitLayout = LinearLayout(getContext())
            limitLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            limitLayout.setOrientation(LinearLayout.HORIZONTAL)
            limitLayout.setGravity(Gravity.CENTER_VERTICAL)
            limitLayout.addView(view)

            val limitTagTv = TextView(getContext())
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15f))
            layoutParams.leftMargin = DensityUtils.dpToPx(5f)
            limitTagTv.setBackground(RoundRectDrawable(DensityUtils.dpToPx(15f), 0xFFFFFFFF.toInt(), 0, 0))
            limitTagTv.setTextColor(i[0])
            limitTagTv.setGravity(Gravity.CENTER_VERTICAL)
            limitTagTv.setPadding(DensityUtils.dpToPx(5f), 0, DensityUtils.dpToPx(5f), 0)
            limitTagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            limitTagTv.setLayoutParams(layoutParams)
            limitTagTv.setText(price.limitText)

            // The caller adds the returned row, not the original view, which is now a child of
            // that row.
            view = limitLayout
            limitLayout.addView(limitTagTv)
        }
        return view
    }


}
