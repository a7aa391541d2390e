/*
 * Smooth scroller that snaps the target to the top, shifted by offsetPx, at a speed set through
 * scrollSpeed.
 */
package app.state

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

class OffsetSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    @JvmField
    var offsetPx: Int = 0
    @JvmField
    var scrollSpeed: Float = 25.0f
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // The result is milliseconds per pixel, equal to scrollSpeed divided by densityDpi. For
        // example, 25 at 480 dpi gives about 0.052, so a larger scrollSpeed scrolls more slowly.
        return displayMetrics?.let {
            scrollSpeed / it.densityDpi
        } ?: super.calculateSpeedPerPixel(displayMetrics)
    }
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
        val dy = super.calculateDyToMakeVisible(view, snapPreference)
        // offsetPx is added to the snap-to-start distance, which shifts the resting position by
        // that many pixels.
        return dy + offsetPx
    }
}
