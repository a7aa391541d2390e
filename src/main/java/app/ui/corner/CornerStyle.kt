/*
 * Holds settings for a rounded background: which corners are rounded and their pixel radius, a
 * colour resource or gradient, a stroke, margins and bottom padding. Setting corners through
 * rounded, setTopRounded or setBottomRounded also recomputes available, which becomes true when at
 * least one corner is rounded. Assigning the corner fields directly leaves available unchanged.
 */
package app.ui.corner

import androidx.annotation.ColorRes
import app.util.DensityUtils
import com.quanoto.R

open class CornerStyle(
    var useStyle: Boolean = false,
    var available: Boolean = false,
    // 是否设置左上圆角
    var topLeftR:Boolean = false,
    // 是否设置右上圆角
    var topRightR:Boolean = false,
    // 是否设置左下圆角
    var bottomLeftR:Boolean = false,
    // 是否设置右下圆角
    var bottomRightR:Boolean = false,
    var radiusInPX:Int = DensityUtils.scaleInt(6),
    // 背景颜色
    @ColorRes
    var backgroundColor:Int = R.color.tv,
    // 渐变色
    var gradientColors: IntArray? = null,
    // 边框颜色
    var strokeColor: Int = 0,
    // 边框宽度
    var strokeWidth: Int = 1,
    // 隐藏指定位置的边框
    var hideStroke: Int = -1,
    var leftMargin: Int = 0,
    var rightMargin: Int = 0,
    var topMargin: Int = 0,
    var bottomMargin: Int = 0,
    var bottomPadding: Int = 0,
    var lastOneInSection: Boolean = false
) {

    companion object

    fun rounded(topLeftR:Boolean, topRightR:Boolean, bottomLeftR:Boolean, bottomRightR:Boolean) {
        this.topLeftR = topLeftR
        this.topRightR = topRightR
        this.bottomLeftR = bottomLeftR
        this.bottomRightR = bottomRightR
        updateAvailable()
    }

    fun setBottomRounded(rounded:Boolean) {
        this.bottomLeftR = rounded
        this.bottomRightR = rounded
        updateAvailable()
    }

    /**
     * True if either bottom corner is rounded, so a style with only bottomLeftR set counts as
     * bottom-rounded.
     */
    fun getBottomRounded():Boolean {
        return this.bottomLeftR || this.bottomRightR
    }

    /**
     * Margins do not affect available.
     */
    fun setMargin(margin: Int) {
        leftMargin = margin
        topMargin = margin
        rightMargin = margin
        bottomMargin = margin
    }

    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) {
        leftMargin = left
        topMargin = top
        rightMargin = right
        bottomMargin = bottom
    }

    fun setTopRounded(rounded: Boolean){
        this.topLeftR = rounded
        this.topRightR = rounded
        updateAvailable()
    }

    fun getTopRounded(): Boolean {
        return topLeftR || topRightR
    }

    /**
     * For example, rounded(false, false, false, true) sets available to true, and clearing all
     * four corners sets it to false.
     */
    private fun updateAvailable() {
        available = topLeftR || topRightR || bottomLeftR || bottomRightR
    }
}
