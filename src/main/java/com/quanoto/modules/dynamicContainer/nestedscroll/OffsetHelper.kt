package com.quanoto.modules.dynamicContainer.nestedscroll

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Utility helper for moving a [View] around using [ViewCompat.offsetTopAndBottom]
 * and [ViewCompat.offsetLeftAndRight].
 *
 *
 * Also tracks the offset values in [topAndBottomOffset] and
 * [leftAndRightOffset], rather than working them out using [View.getTop]
 * and [View.getLeft].
 */
class OffsetHelper(
    private val view: View
) {
    /**
     * The top and left from the last layout. The offsets are measured from these.
     */
    private var layoutTop: Int = 0
    private var layoutLeft: Int = 0
    var topAndBottomOffset: Int = 0
    var leftAndRightOffset: Int = 0

    /**
     * Call this after every layout, or the offsets are lost when the parent repositions the view.
     */
    fun recordInitialOffsets() {
        layoutTop = view.top
        layoutLeft = view.left
        applyOffsets()
    }

    /**
     * Set the left and right offset for this [OffsetHelper]'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    fun setLeftAndRightOffset(offset: Int): Boolean {
        if (leftAndRightOffset != offset) {
            leftAndRightOffset = offset
            applyOffsets()
            return true
        }
        return false
    }

    /**
     * Set the top and bottom offset for this [OffsetHelper]'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    fun setTopAndBottomOffset(offset: Int): Boolean {
        // An unchanged offset moves nothing and returns false.
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset
            applyOffsets()
            return true
        }
        return false
    }

    fun applyOffsets() {
        // Moves the view by the gap between the wanted offset and the current one, so repeated
        // calls are idempotent. With layoutTop 100, view.top 110 and offset 30, the view shifts by
        // 20.
        val topDiff = topAndBottomOffset - (view.top - layoutTop)
        ViewCompat.offsetTopAndBottom(view, topDiff)

        val leftDiff = this.leftAndRightOffset - (view.left - layoutLeft)
        ViewCompat.offsetLeftAndRight(view, leftDiff)
    }
}
