/*
 * Pairs one view with its own ChangeGuard instance.
 */
package app.util

import android.view.View

class ViewGuardHolder(mView: View) {
    var view = mView
    var guard = ChangeGuard()
}
