/*
 * Provides one shared click listener, exposed as a JVM static field, whose only action is
 * reporting the tapped view to ClickTracker.
 */
package com.quanoto.modules.seeding.live.record

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal class RecordViewTrackClickListener : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)

    }

    companion object {
        @JvmField
        val instance = RecordViewTrackClickListener()
    }

}
