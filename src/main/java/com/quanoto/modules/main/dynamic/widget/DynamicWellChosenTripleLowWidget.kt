/*
 * Lays out a shorter variant of the three-tile card. It keeps the parent's width and click and
 * binding logic, but uses a smaller image ratio and tighter margins. Its height is computed
 * independently: the screen width minus 30dp, split into three and truncated, multiplied by a
 * factor and then increased by 7dp. Unlike the parent's width, this calculation does not subtract
 * 4px.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import app.util.DensityUtils

class DynamicWellChosenTripleLowWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DynamicWellChosenTripleHighWidget(context, attrs, defStyleAttr) {
    override fun buildUIConfig(): DynamicWellChosenTripleCellWidget.UIConfig {
        val imageSize = ((cellWidth ?: 0) * 0.65217394f).toInt()
        val uiConfig = DynamicWellChosenTripleCellWidget.UIConfig()
        uiConfig.titleTextSize = 15f
        uiConfig.titleTopMargin = DensityUtils.dpToPxF(5f)
        uiConfig.imageTopMargin = DensityUtils.dpToPxF(6f)
        uiConfig.benefitPointTextSize = 12f
        uiConfig.benefitPointBottomMargin = DensityUtils.dpToPxF(2f)
        uiConfig.imageWidth = imageSize
        uiConfig.imageHeight = imageSize
        uiConfig.entryImageBottomMargin = DensityUtils.dpToPxF(3f)
        uiConfig.cellWidth = getCellWidth()
        return uiConfig
    }

    override fun getCellHeight(): Int {
        // Example: on a 1080px screen at density 3, (1080 - 90) / 3 = 330, and 330 × 1.0434783
        // gives 344. Adding 21px makes 365.
        val cellHeight = (((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) - DensityUtils.dpToPx(15)) / 3f).toInt() * 1.0434783f).toInt()
        return cellHeight + DensityUtils.dpToPx(7)
    }
}
