/*
 * Smooth scroller that aligns the target item's top with the RecyclerView's top on vertical
 * scrolls.
 */
package app.pelrito.widget2

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
