/*
 * Reports whether a RecyclerView with a linear layout manager has moved off its first item.
 */
package app.pelrito.widget2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object ScrollPositionChecker {
    @JvmStatic
    fun isScrolledPastTop(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        // Returns false when there is no layout manager or it is not linear. It returns true when
        // item 0 is not fully visible, including when the call returns NO_POSITION (-1).
        return layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() != 0
    }
}
