package app.dynamiccontainer

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Extension function to get View's Behavior, Used for CoordinatorLayout.Behaviors
 * @receiver view instance
 * @return this view's behavior if it has one, otherwise return null
 */
fun View.getViewBehavior(): CoordinatorLayout.Behavior<View>? {
    val lp = this.layoutParams as? CoordinatorLayout.LayoutParams
    // Returns null when the params are not CoordinatorLayout params or no behavior is set. The
    // cast to Behavior<View> is unchecked.
    return lp?.behavior as? CoordinatorLayout.Behavior<View>
}
