package com.quanoto.modules.wallet

import android.content.Context
import com.quanoto.modules.track.TrackUtils

/**
 * The wallet's monitor records: an epay business of the given type (pay, deposit, withdraw,
 * upgradeAccount) that ended unsuccessfully is recorded as a failure with the SDK's code and
 * description.
 */
object WalletTracker {

    @JvmStatic
    fun trackFailure(context: Context?, type: String, code: String?, desp: String?) {
        TrackUtils.trackMonitor(context, "wallet", type, "epay_result", null, code, desp, false, false)
    }
}
