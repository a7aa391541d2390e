/*
 * Shows a music item's playback state as an icon. When a MusicStatusCallback reports a status, the
 * view swaps its drawable. For the loading state it also spins the icon, using a rotation built
 * once at construction.
 */
package com.quanoto.modules.seeding.videomusic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.quanoto.modules.seeding.videomusic.data.MusicPlayStatus
import com.quanoto.modules.seeding.videomusic.model.MusicStatusCallback
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil

class KLVideoMusicStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr), MusicStatusCallback {
    private val mAnimation: RotateAnimation

    override fun onPlayStatusChanged(musicId: String, status: MusicPlayStatus) {
        // Stops any spin left from an earlier Loading status, so only Loading ever leaves the view
        // rotating.
        clearAnimation()
        when (status) {
            MusicPlayStatus.Stopped, MusicPlayStatus.Completed -> {
                setImageResource(R.drawable.seeding_video_music_play_icon)
            }
            MusicPlayStatus.Paused -> {
                setImageResource(R.drawable.seeding_video_music_pause_icon)
            }
            MusicPlayStatus.Playing -> {
                setImageResource(R.drawable.seeding_video_music_play_icon)
            }
            MusicPlayStatus.Loading -> {
                setImageResource(R.drawable.seeding_video_music_loading_icon)
                startAnimation(mAnimation)
            }
        }
    }

    init {
        // The pivot is at half the width and half the height of the view itself, so the icon spins
        // in place. One full turn takes 400 ms and restarts endlessly until the animation is
        // cleared.
        mAnimation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 400
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(903485533)
            ReportUtil.addClassCallTime(1107457415)
        }
    }
}
