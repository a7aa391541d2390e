/*
 * Finds the page that flow tracking should report. An activity that is a TrackablePage answers for
 * itself unless its shouldFlowTrack is false; in that case the search follows the last fragment of
 * each fragment manager downward and takes the first TrackablePage that opts in. If nothing
 * qualifies, the activity itself is returned.
 */
@file:JvmName("FragmentFlowTracker")

package fragment

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.util.ActivityStack

fun FragmentManager.findTrackingFragmentInManager(): TrackablePage? {
  val fragments = this.fragments
  if (fragments.isNotEmpty()) {
    val lastFragment = fragments.last()
    if (lastFragment is TrackablePage && lastFragment.shouldFlowTrack()) {
      return lastFragment
    }
    // Child fragments are searched only for a fragment that is attached to a host.
    if (lastFragment.host != null) {
      val trackablePage = lastFragment.childFragmentManager.findTrackingFragmentInManager()
      if (trackablePage != null) {
        return trackablePage
      }
    }
  }
  return null
}

fun Context.findTrackingFragmentInContext(): TrackablePage? {
  val activity = ActivityStack.findActivity(this)
  if (activity is TrackablePage) {
    return (activity as TrackablePage).resolveFlowTrackFragment()
  }
  return null
}

fun TrackablePage.resolveFlowTrackFragment(): TrackablePage {
  if (!this.shouldFlowTrack() && this is FragmentActivity) {
    val trackablePage = this.supportFragmentManager.findTrackingFragmentInManager()
    if (trackablePage != null) {
      return trackablePage
    }
  }
  return this
}
