/*
 * Uses a fixed two-colour gradient as the strip background and gives the three inherited hour,
 * minute and second views one shared rounded background with a 10 dp radius. Everything else comes
 * from GoodsDetailTimeSaleForeshowView.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils

class GoodsDetailTimeSaleForeshowView414 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : GoodsDetailTimeSaleForeshowView(context, attrs, defStyleAttr) {

    override fun setBgAndTimeBg() {
        background = ColorUtils.createGradientDrawable(intArrayOf(-0x8b4801, -0x935c07), 0f)
        val timeBg = RoundRectDrawable(DensityUtils.dpToPxF(10f), -0xb76f1a, 0, 0f)
        mTimeHour.background = timeBg
        mTimeMinute.background = timeBg
        mTimeSecond.background = timeBg
    }
}
