/*
 * Provides one shared click listener that only reports the clicked view to ClickTracker.
 */
package com.quanoto.modules.seeding.videoedit.edit

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal object TrackingClickListener : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(view: View?) {
        ClickTracker.trackClick(view)
    }
}
