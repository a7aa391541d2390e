/*
 * Shared click listener object that hands every clicked view straight to ClickTracker.trackClick
 * for tracking.
 */
package com.quanoto.modules.seeding.videoedit.record

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

object TrackingClickListener : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
    }
}
