/*
 * Picks which of two content layouts to show, based on whether a TextView's last line was
 * ellipsized; ShareMemberHolder posts it so it runs after layout.
 */
package com.quanoto.modules.share.newarch.window

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

internal class EllipsisRunnable(private val contentTv0: TextView,
                                private val contentLayout0: RelativeLayout,
                                private val contentLayout1: RelativeLayout) : Runnable {
    override fun run() {
        // Only the last line is checked; a null layout, meaning not yet laid out, counts as zero,
        // so the first layout shows.
        val ellipsisCount = contentTv0.layout?.getEllipsisCount(contentTv0.lineCount - 1)
                ?: 0
        // Shows the second layout when the text is cut off, and the first one otherwise.
        if (ellipsisCount > 0) {
            contentLayout0.visibility = View.GONE
            contentLayout1.visibility = View.VISIBLE
        } else {
            contentLayout0.visibility = View.VISIBLE
            contentLayout1.visibility = View.GONE
        }
    }
}
