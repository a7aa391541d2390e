/*
 * Builds a debug screen that stacks 100 text labels in a vertical scroll view, tags each with a
 * test exposure record, and then registers the scroll view with ExposureTracker. The layout and
 * both views are bound in onCreateView. onViewCreated fills the list afterwards, which is why the
 * lateinit fields are safe to read there.
 */
package com.quanoto.modules.debugpanel.exposure

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.quanoto.R
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.exposure.ExposureTracker
import com.bradelor.refresh.util.DensityUtil
import com.taobao.codetrack.sdk.util.ReportUtil

class ExposureTestScrollViewFragment : BaseFragment() {

    private lateinit var mScrollView: ScrollView
    private lateinit var mScrollLayout: LinearLayout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.sg, container, false)
        mScrollView = root.findViewById(R.id.brc)
        mScrollLayout = root.findViewById(R.id.brd)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes whatever the inflated layout put in the container, so the list holds only the
        // 100 generated rows.
        mScrollLayout.removeAllViews()
        // Inclusive range, so rows SCROLL_VIEW:0 through SCROLL_VIEW:99 are created.
        for (i in 0..99) {
            val text = TextView(activity)
            // Each row spans the full width and is 40dp tall, so rows stack vertically in the
            // scroll view.
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40f))
            text.layoutParams = lp
            text.gravity = Gravity.CENTER
            text.text = "SCROLL_VIEW:$i"
            // Tagging uses the same string as the label text, so each exposure id matches its row.
            ExposureTracker.setExposureTrack(text, getTestExposureTrack("SCROLL_VIEW:$i"))
            mScrollLayout.addView(text)
        }
        // The tracker is attached and checked only once every row has been added.
        ExposureTracker.attachExposure(this, mScrollView)
        ExposureTracker.checkExposure(mScrollView)
    }

    private fun getTestExposureTrack(id: String): ExposureTrack {
        val exposureTrack = ExposureTrack()
        exposureTrack.type = "SCROLL_VIEW"
        exposureTrack.id = id
        val exposureItems: MutableList<ExposureItem> = ArrayList()
        val exposureItem = ExposureItem()
        exposureItem.trackid = "A"
        exposureItem.Zone = "A"
        exposureItem.resId = "0.0.0.0"
        exposureItems.add(exposureItem)
        exposureTrack.exContent = exposureItems

        // All records carry the type SCROLL_VIEW and the same single fixed item, so only the id
        // tells rows apart.
        return exposureTrack
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1323163452)
        }
    }
}
