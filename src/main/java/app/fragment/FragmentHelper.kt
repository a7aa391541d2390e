/*
 * Replaces the fragment in a container view in one transaction, and does nothing without a
 * FragmentManager.
 */
package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentHelper {
    companion object {
        fun replaceFragment(fragmentManager: FragmentManager?, containerViewId: Int, fragment: Fragment, tag: String) {
            if (fragmentManager == null) {
                return
            }
            try {
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(containerViewId, fragment, tag)
                // The commit goes through even after state is saved, and any exception is
                // swallowed, so a failed replace is silent.
                transaction.commitAllowingStateLoss()
            } catch (ignored: Throwable) {
            }
        }
    }
}
