/*
 * Volume panel with two EffectSeekBars, origin and play-with, that starts hidden and forwards bar
 * changes to onVolumeChaneListener. Each bar forwards progress only while it is enabled.
 * setOriginVolumeEnable and setPlayWithVolumeEnable switch a bar on at 100 or off at 50. The
 * confirm button and every other visibility change go through the setVisibility override, which
 * tells the listener and, on showing, refreshes both bars' progress text.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class VolumeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    var onVolumeChaneListener: VolumeChangeListener? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-744564629)
        }
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.video_edit_volume_view, this)
        // The listener is still null here, so this first hide is reported to no one.
        visibility = GONE
        findViewById<View>(R.id.content_container).setOnClickListener(VolumeClickConsumer)
        // Initial state: the origin bar is live, and the play-with bar stays off until
        // setPlayWithVolumeEnable(true) is called.
        findViewById<EffectSeekBar>(R.id.origin_volume).isEnabled = true
        findViewById<EffectSeekBar>(R.id.play_with_volume).isEnabled = false
        findViewById<EffectSeekBar>(R.id.origin_volume).progressListener = object : EffectSeekBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                // This gate keeps a disabled bar's movements from reaching the listener.
                if (findViewById<EffectSeekBar>(R.id.origin_volume).isEnabled) {
                    onVolumeChaneListener?.onOriginVolumeChanged(progress)
                }
            }
        }
        // The enabled flags are set again after each listener is attached, restating the same
        // initial state.
        findViewById<EffectSeekBar>(R.id.origin_volume).isEnabled = true
        findViewById<EffectSeekBar>(R.id.play_with_volume).progressListener = object : EffectSeekBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                if (findViewById<EffectSeekBar>(R.id.play_with_volume).isEnabled) {
                    onVolumeChaneListener?.onPlayWithVolumeChanged(progress)
                }
            }
        }
        findViewById<EffectSeekBar>(R.id.play_with_volume).isEnabled = false

        findViewById<ImageView>(R.id.confirm_btn).setOnClickListener(object : OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.trackClick(v)
                // Hiding goes through the setVisibility override, so the listener learns the panel
                // closed.
                visibility = GONE
            }
        })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        onVolumeChaneListener?.onPanelVisibilityChanged(visibility == VISIBLE)

        // This only runs on showing; hiding leaves the bars' text as it is.
        if (visibility == VISIBLE) {
            findViewById<EffectSeekBar>(R.id.origin_volume).showProgressText()
            findViewById<EffectSeekBar>(R.id.play_with_volume).showProgressText()
        }
    }

    interface VolumeChangeListener {
        fun onOriginVolumeChanged(volume: Int)

        fun onPlayWithVolumeChanged(volume: Int)

        fun onPanelVisibilityChanged(visible: Boolean)
    }

    fun setOriginVolumeEnable(enable: Boolean) {
        findViewById<EffectSeekBar>(R.id.origin_volume).isEnabled = enable
        // Enabling resets the bar to 100 and disabling parks it at 50. For example,
        // setOriginVolumeEnable(false) leaves origin at 50 and stops its changes from being
        // forwarded.
        findViewById<EffectSeekBar>(R.id.origin_volume).progress = if (enable) 100 else 50
    }

    fun setPlayWithVolumeEnable(enable: Boolean) {
        findViewById<EffectSeekBar>(R.id.play_with_volume).isEnabled = enable
        findViewById<EffectSeekBar>(R.id.play_with_volume).progress = if (enable) 100 else 50
    }
}
