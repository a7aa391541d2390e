/*
 * Shows a muted comment video with a play thumbnail, a spinning cover image and an optional
 * remaining-time label with a progress overlay. Callers set showProgressConfig and videoListener,
 * then call load, which gives the player a source and either starts it (when autoStart is
 * requested or the network is Wi-Fi) or shows the thumbnail for a tap. The player state listener
 * registered at inflation drives the UI. onStart hides the cover, reports to videoListener and
 * starts the 20 ms progress loop run by ProgressHandler, and onStop shows the thumbnail again and
 * stops that loop. Detaching reports a running playback as stopped, releases the player and clears
 * pending handler messages.
 */
package com.quanoto.modules.comment.detail.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.bradelor.player.KLPlayerView
import com.bradelor.player.play.PlayerConfig
import app.player2.PlayerViewBinding
import com.bradelor.player.play.PlayerSource
import com.bradelor.player.play.PlayerStateListener
import app.util.DensityUtils
import app.util.NetworkUtils2
import java.util.Locale

/**
 * 评价中的视频组件 时长 + 播放按钮
 */
class CommentVideoView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        int: Int = 0
) : RelativeLayout(context, attributeSet, int) {

    /**
     * Set by load and passed to onPlayStart; it is true when playback began without a tap, either
     * because the caller asked for it or because the network is Wi-Fi.
     */
    private var autoStart = false

    var videoListener: VideoListener? = null

    /**
     * Reposts itself every 20 ms while progress is shown; its messages are cleared when progress
     * is hidden and when the view detaches.
     */
    private val mUIHandler = ProgressHandler()

    /** 是否显示播放条*/
    var showProgressConfig = false

    val videoView: KLPlayerView
        get() = binding.playerView

    /**
     * Inflated and attached during construction, so the listeners exist before any load call; the
     * state listener reads autoStart and videoListener when each callback runs, not when it is
     * registered.
     */
    private val binding: PlayerViewBinding = PlayerViewBinding.inflate(LayoutInflater.from(context), this, true).apply {
        playerView.setInterceptTouchEvent(true)
        playerView.addOnPlayerStateListener(object : PlayerStateListener {

            private var bufferingAnimator: ObjectAnimator? = null

            override fun onBuffering(enter: Boolean, duration: Long) {
                if (!enter) {
                    coverImage.visibility = View.VISIBLE
                    // Runs only when enter is false: it shows the cover and spins it from 0 to 359
                    // degrees every 2000 ms, repeating without end (repeatCount -1), until onStart
                    // ends the animator.
                    bufferingAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 359f).apply {
                        interpolator = LinearInterpolator()
                        repeatCount = -1
                        setDuration(2000L).start()
                    }
                }
            }

            override fun onStart() {
                coverImage.visibility = View.GONE
                bufferingAnimator?.end()
                bufferingAnimator = null
                videoListener?.onPlayStart(autoStart, playerView.duration)
                updateProgress(true)
            }

            override fun onStop(isError: Boolean) {
                thumbImage.visibility = View.VISIBLE
                videoListener?.onPlayStop(playerView.duration, playerView.currentPosition)
                updateProgress(false)
            }
        })
        // A tap starts playback directly, and autoStart keeps the value set by the last load.
        thumbImage.setOnClickListener {
            playerView.start()
            thumbImage.visibility = View.GONE
        }
    }

    /** 时间格式化 毫秒转 分:秒 */
    private fun formatTime(time: Long): String {
        // Example: 65000 ms is 65 s, which gives minute 1 and second 5, so the result is "01:05";
        // minutes are not wrapped at an hour, so 3,700,000 ms gives "61:40".
        val minuteStr = String.format(Locale.getDefault(), "%02d", (time / 1000 / 60).toInt())
        val secondStr = String.format(Locale.getDefault(), "%02d", (time / 1000 % 60).toInt())
        return "$minuteStr:$secondStr"
    }

    /** 更新进度条*/
    private fun updateProgress(show: Boolean) {
        // Does nothing unless showProgressConfig is true; earlier messages are removed first, so
        // repeated starts never run two loops at once.
        if (showProgressConfig) {
            mUIHandler.removeCallbacksAndMessages(null)
            if (show) {
                binding.controlLayout?.visibility = VISIBLE
                mUIHandler.sendEmptyMessageDelayed(0, 20)
            } else {
                binding.controlLayout?.visibility = View.INVISIBLE
                mUIHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    fun load(videoUrl: String) {
        load(videoUrl, false)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.playerView?.let {
            // Only a player that is still playing is reported as stopped here; every player is released.
            if (it.isPlaying) {
                videoListener?.onPlayStop(binding.playerView.duration, binding.playerView.currentPosition)
                updateProgress(false)
            }
            binding.playerView.release()
        }
        mUIHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 暂停播放视频
     */
    fun pause() {
        // Only a playing player is paused and covered by the thumbnail; pause itself does not
        // touch the progress loop.
        if (binding.playerView.isPlaying) {
            binding.playerView.pause()
            binding.thumbImage.visibility = View.VISIBLE
        }
    }

    /** 设置播放缩略图中心对称尺寸*/
    fun setCenterSize(dpSize: Float) {
        // The cover and the thumbnail get the same square size, converted from dp; a view whose
        // params are not RelativeLayout.LayoutParams is left unchanged.
        val thumbLp = binding.coverImage.layoutParams as? LayoutParams
        thumbLp?.width = DensityUtils.dpToPx(dpSize)
        thumbLp?.height = DensityUtils.dpToPx(dpSize)
        thumbLp?.let { binding.coverImage.layoutParams = it }

        val playLp = binding.thumbImage.layoutParams as? LayoutParams
        playLp?.width = DensityUtils.dpToPx(dpSize)
        playLp?.height = DensityUtils.dpToPx(dpSize)
        playLp?.let { binding.thumbImage.layoutParams = it }
    }

    fun load(videoUrl: String, autoStart: Boolean) {
        binding.playerView.apply {
            val quanotoSource = PlayerSource(0, videoUrl)
            val quanotoConfig = PlayerConfig(quanotoSource)
            quanotoConfig.setAspectRatio(2)
            setPlayerConfig(quanotoConfig)
            // Volume is set to zero, so every load plays muted.
            setVolume(0f)
        }

        // Wi-Fi overrides a false autoStart argument, so the field becomes true and playback
        // starts without a tap.
        if (autoStart || NetworkUtils2.isWifi()) {
            this.autoStart = true
            binding.playerView.start()
            binding.thumbImage.visibility = View.GONE
        } else {
            this.autoStart = false
            binding.thumbImage.visibility = View.VISIBLE
        }
    }

    private inner class ProgressHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // Remaining time in ms; a negative value (position past duration) is shown as 00:00.
            val duration = binding.playerView.duration - binding.playerView.currentPosition //毫秒
            //更新时间
            binding.titleView?.text = formatTime(if (duration > 0) duration else 0)

            // With no positive remaining time the overlay spans the full view width. Otherwise its
            // width is the played fraction of the view width, rounded by adding 0.5: width 300,
            // position 2500 and duration 10000 give 75.5, which becomes 75.
            if (duration <= 0L) {
                binding.overlayView?.layoutParams?.width = width
            } else {
                binding.overlayView?.layoutParams?.width = (1.0 * width * binding.playerView.currentPosition / binding.playerView.duration + 0.5).toInt()
            }
            //进度条
            sendEmptyMessageDelayed(0, 20)
        }
    }

    /**
     * onPlayStart receives the autoStart flag and the duration. onPlayStop receives the duration
     * and the position reached, and it is called from onStop or from detaching while playing.
     */
    interface VideoListener {
        fun onPlayStart(auto: Boolean, duration: Long)
        fun onPlayStop(duration: Long, current: Long)
    }
}
