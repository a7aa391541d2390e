/*
 * Click listener that only tracks the click; it is set on the filter panel's content so taps
 * inside do not close the panel.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget

import android.view.View

import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

object VideoFilterClickConsumer : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
    }
}
