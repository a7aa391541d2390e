/*
 * Lazily attaches a ViewTagState to each view's tag under dataTagId, then resets it, either across
 * a whole tree or across one level of children.
 */
package app.view.tag

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

internal val dataTagId = R.id.KlDynamicContainerTagResetHelper

internal val visibleTagId = R.id.KlDynamicContainerTagVisibleId

fun resetTree(root: View) {
    // allViews yields the root itself and every descendant, whereas resetGroup touches only direct
    // children.
    root.allViews.forEach { resetGroup ->
        val state = resetGroup.getOrCreateState()
        state.reset()
    }
}

fun resetGroup(root: ViewGroup) {
    root.children.forEach {
        val state = it.getOrCreateState()
        state.reset()
    }
}

internal fun View.getOrCreateState(): ViewTagState {
    var state = getTag(dataTagId) as ViewTagState?
    if (state == null) {
        state = ViewTagState()
        setTag(dataTagId, state)
    }
    return state
}

fun View.setVisibleFlag(flag: Boolean) {
    setTag(visibleTagId, flag)
}
