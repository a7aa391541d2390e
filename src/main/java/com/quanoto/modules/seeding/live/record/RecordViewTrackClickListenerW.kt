/*
 * Offers a single shared click listener instance, reachable from Java as a static field, that just
 * records the clicked view through ClickTracker.
 */
package com.quanoto.modules.seeding.live.record

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal class RecordViewTrackClickListenerW : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)

    }

    companion object {
        @JvmField
        val instance = RecordViewTrackClickListenerW()
    }

}
