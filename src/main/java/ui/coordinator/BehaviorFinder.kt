package ui.coordinator

import android.util.Pair
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

object BehaviorFinder {
    /**
     * Find the first child of a [CoordinatorLayout] whose [CoordinatorLayout.LayoutParams] carry a behavior of type [Class<T>]
     * @param parent        The parent [CoordinatorLayout]
     * @param bClass        Target type of behavior.
     * @return          A pair of the child view and its behavior, or null if not found
     */
    @JvmStatic
    fun <T : CoordinatorLayout.Behavior<View>> findChildWithBehavior(
        parent: CoordinatorLayout,
        bClass: Class<T>
    ): Pair<View, T>? {
        // Children are checked in index order, and the first match wins.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams
            // Children whose params are not CoordinatorLayout.LayoutParams are skipped.
            if (lp is CoordinatorLayout.LayoutParams) {
                val b = lp.behavior
                // isInstance is false for null, so a child without a behavior never matches.
                @Suppress("UNCHECKED_CAST")
                if (bClass.isInstance(b)) return Pair(child, b as T)
            }
        }
        return null
    }
}
