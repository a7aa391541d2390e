/*
 * Builds click-tracking actions with the UTClickAction builder and hands them to the tracking
 * module's TrackHelper.trackAction. A view-based variant forwards to UTTrackHelper.exposeSimple
 * instead. JvmName exposes these top-level functions to Java as static methods of TrackHelper.
 */
@file:JvmName("TrackHelper")

package app.track3

import android.content.Context
import android.view.View
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction

// A missing position is reported as "1".
fun trackClick(context: Context?, name: String?, position: String?) {
    val clickAction: BaseAction =
        UTClickAction().startBuild().buildUTBlock(name).builderUTPosition(position ?: "1")
            .commit()
    com.quanoto.modules.track.TrackHelper.trackAction(context, clickAction)
}

fun trackClickWithKeys(
    context: Context?,
    blockId: String?,
    position: String?,
    scm: String?,
    keys: Map<String, String>?
) {
    // Same as trackClick, but also sets scm and keys on the action.
    val clickAction: BaseAction =
        UTClickAction()
            .startBuild()
            .buildUTBlock(blockId)
            .buildUTScm(scm)
            .builderUTPosition(position ?: "1")
            .buildUTKeys(keys)
            .commit()
    com.quanoto.modules.track.TrackHelper.trackAction(context, clickAction)
}

fun trackViewClick(view: View?, position: String?, block: String?) {
    // A null view throws NullPointerException here, despite the nullable parameter.
    UTTrackHelper.exposeSimple(view!!, position, block, null)
}
