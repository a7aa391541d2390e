/*
 * Wraps the tracking module's action builders. Each track method builds a click, monitor or
 * exposure action from a block name, extra keys and, for click and exposure, a position. It then
 * commits the action and passes it with the given context to TrackDispatcher.
 */
package app.cashier.pay

import android.content.Context
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction

/**
 * 埋点工具类
 */
object TrackHelper {

    /**
     * extraMap defaults to null, so callers can omit extra keys for clicks.
     */
    fun trackClick(context: Context, spmc: String, position: String?, extraMap: Map<String, Any?>? = null) {
        val action: BaseAction = UTClickAction().startBuild()
            .buildUTBlock(spmc)
            .builderUTPosition(position)
            .buildUTKeys(extraMap)
            .commit()
        TrackDispatcher.track(context, action)
    }

    /**
     * Monitor actions take no position, and their extras are limited to String values.
     */
    fun trackMonitor(context: Context, spmc: String, extraMap: Map<String, String?>) {
        val monitorAction: BaseAction = MonitorAction().startBuild()
            .buildUTBlock(spmc)
            .buildUTKeys(extraMap)
            .commit()
        TrackDispatcher.track(context, monitorAction)
    }

    /**
     * Unlike trackClick, extras are required here.
     */
    fun trackExposure(context: Context, spmc: String, position: String?, extraMap: Map<String, Any?>) {
        val action: BaseAction = UTExposureAction().startBuild()
            .buildUTBlock(spmc)
            .builderUTPosition(position)
            .buildUTKeys(extraMap)
            .commit()
        TrackDispatcher.track(context, action)
    }

    /**
     * Both null and false give "false", so only an explicit true gives "true".
     */
    fun booleanToString(boolean: Boolean?): String {
        return if (boolean == true) "true" else "false"
    }
}
