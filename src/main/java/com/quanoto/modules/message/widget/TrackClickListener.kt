/*
 * A single shared click listener that passes every click, with its view, to
 * ClickTracker.trackClick.
 */
package com.quanoto.modules.message.widget

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal object TrackClickListener : View.OnClickListener {

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
    }
}
