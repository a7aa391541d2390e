/*
 * Click listener for one AllowancePopWindow: it reports the clicked view to ClickTracker, then
 * dismisses that window, which ignores the call when already hidden.
 */
package com.quanoto.modules.cart.widget

import android.view.View
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal class DismissClickListener(private val window: AllowancePopWindow) : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        window.dismiss()
    }
}
