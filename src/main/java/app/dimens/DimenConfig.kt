/*
 * Screen-based pixel sizes computed once on first use: side margin, header height, and an item
 * width of about a tenth of the margin-reduced screen width.
 */
package app.dimens

import app.util.DensityUtils
import kotlin.math.roundToInt

class DimenConfig {

    companion object {
        val sideMargin = DensityUtils.dpToPx(35f)
        private val contengWidth = DensityUtils.getScreenWidth() - sideMargin * 2;//正文宽度
        val itemWidth = contengWidth / 10 + ((contengWidth % 10) / 10.0f + 0.5f).roundToInt()
        val headerHeight = DensityUtils.dpToPx(60f)//header 高度
    }

}
