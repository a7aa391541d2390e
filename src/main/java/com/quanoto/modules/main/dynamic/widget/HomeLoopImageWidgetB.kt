/*
 * Variant of HomeLoopImageWidget that uses 4dp corners and takes its aspect from imageHeight over
 * imageWidth.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet

import app.util.DensityUtils

class HomeLoopImageWidgetB @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : HomeLoopImageWidget(context, attributeSet, defStyleAttr) {

    override fun heightWidthRate(): Float {
        // Multiplying by 1.0f forces float division.
        return imageHeight * 1.0f / imageWidth
    }

    override fun normalRoundRadius(): Int {
        return DensityUtils.dpToPx(4)
    }

}
