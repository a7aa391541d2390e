/*
 * Sends cart monitoring alarms through TrackHelper: trackKey passes only a key to track, which
 * defaults to the application context, errorThrow true, error code 0 and an empty message.
 */
package com.quanoto.modules.cart.model

import android.content.Context
import com.quanoto.modules.track.TrackHelper
import app.util.AppContextHolder

object CartMonitorTrack {
    @JvmStatic
    fun trackKey(key: String) {
        track(key = key)
    }

    @JvmStatic
    fun track(
            context: Context = AppContextHolder.sApplication.applicationContext,
            key: String,
            errorThrow: Boolean = true,
            errorCode: Int = 0,
            errorMsg: Any? = ""
    ) {
        // A null errorMsg is sent as the text "null", because Kotlin's toString on a nullable
        // value does not throw.
        TrackHelper.sendMonitorAlarmBoxed(
                context,
                "cartPage",
                "cartPage",
                key,
                "CartMonitorTrack::track",
                errorCode.toString(),
                errorMsg.toString(),
                false,
                errorThrow
        )
    }
}
