package com.quanoto.goodsdetail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util.DensityUtils

/**
 * Draws one line of text made of a prefix and a suffix, shortening the prefix with an ellipsis
 * when both together are wider than the view so that the suffix stays whole. Each constructor sets
 * up the same paint and measures the ellipsis and one full-width character once; onDraw uses those
 * widths to estimate how many prefix characters to drop. setText only stores the strings and does
 * not request a redraw itself.
 */
class DetailEllipsisTextView : View {

    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Width of one full-width character, used as the per-character estimate when counting how many
     * prefix characters to drop.
     */
    private var mStrWidth : Float
    /**
     * Width reserved for the ellipsis whenever the prefix is shortened.
     */
    private var mEllipsisWidth : Float
    private val mEllipsis = "..."

    private var mPrefix = ""
    private var mSuffix = ""

    constructor(context: Context?) : super(context){
        mTextPaint.color = Color.parseColor("#333333")
        mTextPaint.textSize = DensityUtils.scaleInt(13).toFloat()
        mEllipsisWidth = mTextPaint.measureText(mEllipsis)
        mStrWidth = mTextPaint.measureText("一")
    }

    constructor(context: Context? ,attrs: AttributeSet?):super(context,attrs){
        mTextPaint.color = Color.parseColor("#333333")
        mTextPaint.textSize = DensityUtils.scaleInt(13).toFloat()
        mEllipsisWidth = mTextPaint.measureText(mEllipsis)
        mStrWidth = mTextPaint.measureText("一")
    }

    constructor(context: Context? ,attrs: AttributeSet?, defStyleAttr : Int):super(context, attrs, defStyleAttr){
        mTextPaint.color = Color.parseColor("#333333")
        mTextPaint.textSize = DensityUtils.scaleInt(13).toFloat()
        mEllipsisWidth = mTextPaint.measureText(mEllipsis)
        mStrWidth = mTextPaint.measureText("一")
    }

    fun getPrefix() = mPrefix

    fun getSuffix() = mSuffix

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            val mPrefixWidth = mTextPaint.measureText(mPrefix)
            val mSuffixWidth = mTextPaint.measureText(mSuffix)
            // Centers the text vertically: ascent is negative, so with a height of 40, an ascent
            // of -12 and a descent of 3 the baseline is 20 - (-9)/2 = 24.5.
            val textBaseLineY = (height / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2)
            if (mPrefixWidth + mSuffixWidth <= width) {
                drawText("$mPrefix$mSuffix", 0f, textBaseLineY, mTextPaint)
            } else {
                // Overflow divided by the per-character width, truncated, plus one: prefix 200,
                // suffix 60, ellipsis 12, width 240 and a 13 px character give (272 - 240) / 13 =
                // 2.46, so 3 characters are dropped.
                val mWillDelNum = ((mPrefixWidth + mSuffixWidth + mEllipsisWidth - width) / mStrWidth).toInt() + 1
                // If shortening would leave at most one prefix character, the full prefix and
                // suffix are drawn unshortened instead.
                if (mWillDelNum >= mPrefix.length - 1){
                    drawText("$mPrefix$mSuffix", 0f, textBaseLineY, mTextPaint)
                }else{
                    // Keeps the first length minus the drop count prefix characters, then the
                    // ellipsis, then the whole suffix.
                    drawText("${mPrefix.substring(0,mPrefix.length - (mWillDelNum))}${mEllipsis}$mSuffix", 0f, textBaseLineY, mTextPaint)
                }
            }
        }
    }

    fun setText(prefix: String, suffix: String) {
        this.mPrefix = prefix
        this.mSuffix = suffix
    }
}
