/*
 * Variant of GoodsDetailTimeSaleIngView that overrides only setBgAndTimeBg: it replaces the view
 * background with one from ColorUtils.createGradientDrawable and gives the hour, minute and second
 * fields a RoundRectDrawable built with dp2px(10f).
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils

class GoodsDetailTimeSaleIngView414 @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : GoodsDetailTimeSaleIngView(context, attrs, defStyleAttr) {
    override fun setBgAndTimeBg() {
        background = ColorUtils.createGradientDrawable(intArrayOf(-41852, -46518), 0f)
        val drawable = RoundRectDrawable(DensityUtils.dp2px(10f), -3724756, 0, 0)
        // One drawable instance is shared by all three time fields.
        mTimeHour.background = drawable
        mTimeMinute.background = drawable
        mTimeSecond.background = drawable
    }
}
