/*
 * Shows a coupon card with three rows: an amount whose suffix depends on the coupon type, the
 * coupon name and a tip. initView inflates the layout, caches the three rows and records the
 * layout's text size and an 80dp content width. setData formats the amount and shrinks the first
 * row until it fits that width. It then shows or hides the other two rows depending on whether
 * their text is empty.
 */
package com.quanoto.modules.seeding.live.redpacket

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.quanoto.modules.seeding.live.redpacket.model.RedPack
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil

import app.util.DensityUtils
import com.quanoto.base.util.StringUtils

class LiveRedPacketCouponView : FrameLayout {
    private lateinit var mCouponDesc1: TextView
    private lateinit var mCouponDesc2: TextView
    private lateinit var mCouponDesc3: TextView
    /**
     * Target width in pixels for the amount row; initView sets it from 80dp.
     */
    private var mContentWidth = 0
    /**
     * The first row's text size from the layout, in px. setData restores it before each
     * measurement, so an earlier shrink does not carry over.
     */
    private var mDefaultTextSizePx = 0f

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * All three constructors call this, so the lateinit rows exist before setData.
     */
    private fun initView() {
        View.inflate(context, R.layout.live_coupon_content_layout, this)
        mCouponDesc1 = findViewById<View>(R.id.r1) as TextView
        mCouponDesc2 = findViewById<View>(R.id.r2) as TextView
        mCouponDesc3 = findViewById<View>(R.id.r3) as TextView
        mDefaultTextSizePx = mCouponDesc1.textSize
        mContentWidth = DensityUtils.dpToPx(80F)
    }

    /**
     * Sizes only the text from str2.length to the end, which is the suffix after the price; true
     * makes the size dip. The price keeps the view's own text size.
     */
    private fun getSpannableStringBuilder2(str: String, str2: String, size: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(str)
        val absoluteSizeSpan = AbsoluteSizeSpan(size, true)
        spannableStringBuilder.setSpan(absoluteSizeSpan, str2.length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    fun setData(vo: RedPack.LiveCouponVo) {
        val cText: String
        val priceNumStr: String
        val amout = vo.amout
        // Truncates toward zero. With 12.5, priceNum is 12 and the fraction is 0.5, so StringUtils
        // formats the amount. With 12.0, the result is "12".
        val priceNum = amout.toInt()
        priceNumStr = if (amout - priceNum > 0) {
            StringUtils.saveMaxTwoPointDouble(amout)
        } else {
            priceNum.toString()
        }
        // Types 4 and 7 each get their own suffix after the price; every other type gets the
        // default suffix.
        when (vo.type) {
            4 -> {
                cText = "$priceNumStr\u6298"
            }
            7 -> {
                cText = "$priceNumStr\u5143\u8d77"
            }
            else -> {
                cText = "$priceNumStr\u5143"
            }
        }
        var defaultTextSize = 12
        var spannableStringBuilder = getSpannableStringBuilder2(cText, priceNumStr, defaultTextSize)
        // Restores the default size so the measurement below starts from the unshrunk text.
        mCouponDesc1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSizePx)
        mCouponDesc1.text = spannableStringBuilder

        // UNSPECIFIED specs give the text's natural width with no limit from the parent.
        mCouponDesc1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val measuredWidth = mCouponDesc1.measuredWidth
        // Shrink the text so that it fits into mContentWidth
        if (measuredWidth > mContentWidth) {
            // Example: measured 160px with 120px content gives a scale of 0.75. The suffix size
            // goes from 12 to 9 (toInt truncates), and the price size becomes 18sp.
            val scaleWidth = mContentWidth / (measuredWidth * 1f)
            defaultTextSize = (defaultTextSize * scaleWidth).toInt()
            mCouponDesc1.textSize = (defaultTextSize * 2).toFloat()
            spannableStringBuilder = getSpannableStringBuilder2(cText, priceNumStr, defaultTextSize)
            mCouponDesc1.text = spannableStringBuilder
        }

        // The width is fixed to the content width whether or not the text was shrunk.
        mCouponDesc1.width = mContentWidth
        // Rows are made visible first because the view may be filled more than once; each row is
        // hidden again when its text is empty.
        mCouponDesc2.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(vo.name)) {
            val couponName = vo.name
            mCouponDesc2.text = couponName
        } else {
            mCouponDesc2.visibility = View.GONE
        }
        mCouponDesc3.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(vo.amoutTip)) {
            val couponDesc = vo.amoutTip
            mCouponDesc3.text = couponDesc
        } else {
            mCouponDesc3.visibility = View.GONE
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-1357388812)
        }
    }
}
