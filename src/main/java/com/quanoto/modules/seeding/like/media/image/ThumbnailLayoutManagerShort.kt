/*
 * Horizontal left-to-right thumbnail layout that sets every item to 40dp tall during the
 * layout-params check; used for any clip mode other than 0 or 1.
 */
package com.quanoto.modules.seeding.like.media.image

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils

class ThumbnailLayoutManagerShort(
    activity: Activity
) : LinearLayoutManager(
    activity,
    RecyclerView.HORIZONTAL,
    false
) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        lp?.height = DensityUtils.dpToPx(40f)
        return true
    }
}
