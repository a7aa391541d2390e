package com.quanoto.modules.search.widget.similar

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

/**
 * Swallows clicks on the overlay so they do not reach the views below; only the click is tracked.
 */
internal object SimilarNoOpClickListener : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(v: View?) {
        // Set on the whole overlay by SimilarVerticalView.setData. Items and buttons keep their
        // own listeners.
        ClickTracker.trackClick(v)
    }
}
