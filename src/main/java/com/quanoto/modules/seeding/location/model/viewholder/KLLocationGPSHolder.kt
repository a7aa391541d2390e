/*
 * Shows the GPS location row of a location list and keeps its text in step with location lookups.
 * While its view is attached to a window, the holder is the listener on the presenter's location
 * helper; detaching sets that listener to null. Each callback rewrites the title and summary of
 * the bound KLViewDataSimple and then calls updateUI to redraw. A click with no stored city shows
 * the locating text before the base class handles the click.
 */
package com.quanoto.modules.seeding.location.model.viewholder

import android.view.View

import com.quanoto.base.util.StringUtils
import com.quanoto.modules.seeding.location.model.LocationListener
import com.quanoto.modules.seeding.location.model.LocationPresenter
import com.quanoto.modules.seeding.video.model.VideoLocationVo
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple
import com.quanoto.modules.seeding.videomusic.model.holder.KLVideoMusicSimpleHolder
import com.quanoto.modules.seeding.videomusic.model.holder.VideoMusicHolderUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class KLLocationGPSHolder(itemView: View) : KLVideoMusicSimpleHolder(itemView), View.OnAttachStateChangeListener,
    LocationListener {
    companion object {
        init {
            ReportUtil.addClassCallTime(362728845)
            ReportUtil.addClassCallTime(-1859085092)
            ReportUtil.addClassCallTime(732409949)
        }
    }

    /**
     * Attach and detach events drive the listener registration, so a reused holder follows
     * whichever view state it is in.
     */
    init {
        itemView.addOnAttachStateChangeListener(this)
    }

    @AutoDataInstrumented
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        val target = data
        if (target is KLViewDataSimple) {
            // 尚未定位时显示定位中
            val t = target.target
            if (t == null) {
                val locating = StringUtils.getString(R.string.location_ing)
                target.summary = locating
                target.title = ""
                updateUI()
            }
        }
        // Runs on every click, after any text change above.
        super.onClick(v)
    }

    /**
     * Changes to the data fields only appear on screen once this runs; it shows the short forms of
     * title and summary, and does nothing if data is not a KLViewDataSimple.
     */
    private fun updateUI() {
        val target = data
        if (target is KLViewDataSimple) {
            VideoMusicHolderUtils.setText(mTitle, target.titleShort)
            VideoMusicHolderUtils.setText(mSummary, target.summaryShort)
        }
    }

    override fun showLocating() {
        val target = data
        if (target is KLViewDataSimple) {
            val locating = StringUtils.getString(R.string.location_ing)
            target.summary = locating
            target.title = ""
            updateUI()
        }
    }

    override fun resetLocation() {
        val target = data
        if (target is KLViewDataSimple) {
            val gps = StringUtils.getString(R.string.location_gps)
            target.summary = gps
            val locre = StringUtils.getString(R.string.location)
            target.title = locre
            updateUI()
        }
    }

    override fun showLocationResult(city: VideoLocationVo) {
        val target = data
        if (target is KLViewDataSimple) {
            val gps = StringUtils.getString(R.string.location_gps)
            target.summary = gps
            // The stored city makes the next click skip the locating branch in onClick.
            target.title = city.getLocationShow()
            target.setTarget(city)
            updateUI()
        }
    }

    override fun showLocationFailed() {
        val target = data
        if (target is KLViewDataSimple) {
            val gps = StringUtils.getString(R.string.location_gps)
            target.summary = gps
            val fail = StringUtils.getString(R.string.location_fail)
            target.title = fail
            // With no target, the next click shows the locating text again.
            target.setTarget(null)
            updateUI()
        }
    }

    private fun detachLocationListener() {
        val mPresenter = getPresenter()
        if (mPresenter is LocationPresenter) {
            // This sets the helper's listener to null whichever holder last registered.
            mPresenter.getLocationHelper().setLocationListener(null)
        }
    }

    override fun onViewDetachedFromWindow(v: View?) {
        detachLocationListener()
    }

    override fun onViewAttachedToWindow(v: View?) {
        // The listener is cleared first and then set to this holder, so callbacks reach the view
        // that was attached most recently.
        detachLocationListener()
        val mPresenter = getPresenter()
        if (mPresenter is LocationPresenter) {
            mPresenter.getLocationHelper().setLocationListener(this)
        }
    }
}
