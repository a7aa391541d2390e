/*
 * Shows a comment video as a muted VideoPlayerView with a play button, a spinning loading icon and
 * an optional countdown with a progress line on top. load sets the source and either starts
 * looping playback (auto requested or on Wi-Fi) or shows the play button and waits for a tap.
 * Player events hide the spinner and call updateProgress, which starts or stops mUIHandler's
 * self-reposting 20 ms refresh. onDetachedFromWindowByHuman stops that refresh and releases the
 * player; inside a GoodsDetailActivity it runs when the activity is destroyed.
 */
package com.quanoto.goodsdetail.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.util.DensityUtils
import com.quanoto.common.utils.NetworkUtils
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.GoodsDetailResources
import com.quanoto.media.video.VideoPlayerView
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.webview.activitylifecycle.ActivityLifecycleListener
import com.quanoto.modules.webview.activitylifecycle.ActivityLifecycleUtils

import java.util.Locale

class CommentVideoView417 @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private  var autoStart = false
    var videoListener: VideoListener? = null

    init {
        View.inflate(context, GoodsDetailResources.LayoutRes.comment_video_view417, this)
        // The player is reset and muted here, so every instance begins silent until the caller
        // changes it through videoView.
        findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).reset()
        findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).setMute(true)
        findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).addOnPlayEventListener(object : VideoPlayerView.PlayEventListener(){

            // Held between callbacks so onStart can stop the rotation that onPrepare started.
            private var loadingAnimator: ObjectAnimator? = null

            override fun onPrepare() {
                super.onPrepare()
                findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoLoadingView).visibility = View.VISIBLE
                // Rotates 0 to 359 degrees every 2000 ms with a linear interpolator and infinite
                // repeats, so the icon spins at a steady rate of about one turn every two seconds.
                loadingAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoLoadingView), "rotation",
                        0f, 359f)
                loadingAnimator?.interpolator = LinearInterpolator()
                loadingAnimator?.repeatCount = ValueAnimator.INFINITE
                loadingAnimator?.setDuration(2000)?.start()
            }

            override fun onStart() {
                super.onStart()
                findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoLoadingView).visibility = View.GONE
                loadingAnimator?.end()
                // Cleared so a later onPrepare builds a fresh animator instead of reusing an ended
                // one.
                loadingAnimator = null
                if (videoListener != null) {
                    findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).duration
                }
                // Has an effect only when showProgressConfig is true, as updateProgress checks
                // that flag first.
                updateProgress(true)
            }

            override fun onComplete() {
                super.onComplete()
                // Showing the play button again lets the user restart playback after it completes,
                // and the countdown loop is stopped.
                findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).visibility = View.VISIBLE
                if (videoListener != null) {
                    findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).duration
                    findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).currentPosition
                }
                updateProgress(false)
            }

        })
        // A tap is tracked, starts the player and hides the button; the spinner appears later
        // through onPrepare.
        findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).setOnClickListener { view ->
            ClickTracker.trackClick(view)
            findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).start()
            findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).visibility = View.GONE
        }

        // Only a GoodsDetailActivity context gets automatic cleanup on destroy; any other host has
        // to call onDetachedFromWindowByHuman itself.
        if (context is GoodsDetailActivity) {
            ActivityLifecycleUtils.addLifecycleListener(context, object : ActivityLifecycleListener {
                override fun onDestroy() {
                    onDetachedFromWindowByHuman()
                }
            })
        }
    }

    val videoView: VideoPlayerView
        get() = findViewById(GoodsDetailResources.IdRes.commentVideoPlayView)
    
    // Refreshes the remaining time and the bottom progress line every 20 ms
    private val mUIHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Remaining time is in milliseconds and clamped at 0. For example, duration 65000 and
            // position 5000 give 60000, which is shown as "01:00".
            var leftTime = findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).duration - findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).currentPosition
            if (leftTime <= 0) leftTime = 0
            findViewById<TextView>(GoodsDetailResources.IdRes.progress_time)?.let {
                it.text = formatTime(leftTime)
            }
            // When no time is left, the line is set to the full width without dividing. This also
            // keeps a zero duration at position 0 out of the division below.
            if (leftTime == 0L) {
                val bottomLine = findViewById<View>(GoodsDetailResources.IdRes.progress_bottom_line)
                val mProgressBottomLineParam = bottomLine?.layoutParams
                if (null !== mProgressBottomLineParam) {
                    mProgressBottomLineParam.width = width
                }
            } else {
                val bottomLine = findViewById<View>(GoodsDetailResources.IdRes.progress_bottom_line)
                val mProgressBottomLineParam = bottomLine?.layoutParams
                if (null !== mProgressBottomLineParam) {
                    // The line width is rounded to the nearest pixel by adding 0.5. For example, a
                    // width of 1080 at 5000 of 65000 ms gives 83.08 + 0.5, which becomes 83 px.
                    mProgressBottomLineParam.width = (width * 1.0 * findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).currentPosition / findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).duration + 0.5).toInt()
                }
            }
            // The handler reposts itself on every pass, so the loop ends only when updateProgress
            // clears its queue.
            sendEmptyMessageDelayed(0, 20)
        }
    }

    /**
     * Must be set to true before playback starts, or updateProgress does nothing and the bar and
     * countdown never appear.
     */
    var showProgressConfig = false

    /**
     * Stops the refresh loop before releasing the player, so the handler does not keep reading a
     * released player.
     */
    fun onDetachedFromWindowByHuman() {
        findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView)?.let {
            updateProgress(false)
            it.release()
        }
    }

    /**
     * Does nothing when the player is not playing; otherwise it pauses and shows the play button
     * so the user can resume.
     */
    fun pause() {
        if (findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).isPlaying) {
            findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).pause()
            findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).visibility = View.VISIBLE
        }
    }

    /**
     * size is in dp and is applied as a square to both the spinner and the play button. This
     * happens only when their params are RelativeLayout.LayoutParams, and the params are set again
     * so the change is laid out.
     */
    fun setCenterSize(size: Float) {

        val layLoadingViewParams = findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoLoadingView).layoutParams
        val rlLoadingViewLayoutParams = layLoadingViewParams as? RelativeLayout.LayoutParams
        rlLoadingViewLayoutParams?.width = DensityUtils.dpToPx(size.toFloat())
        rlLoadingViewLayoutParams?.height = DensityUtils.dpToPx(size.toFloat())
        rlLoadingViewLayoutParams?.let { findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoLoadingView).layoutParams = it }


        val layPlayViewParams = findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).layoutParams
        val rlPlayViewLayoutParams = layPlayViewParams as? RelativeLayout.LayoutParams
        rlPlayViewLayoutParams?.width = DensityUtils.dpToPx(size.toFloat())
        rlPlayViewLayoutParams?.height = DensityUtils.dpToPx(size.toFloat())
        rlPlayViewLayoutParams?.let { findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).layoutParams = it }
    }

    /**
     * Playback waits for a tap only when auto is false and Wi-Fi is not connected. For example,
     * load(url) on mobile data shows the button, while load(url, true) starts at once. Looping is
     * enabled on both paths.
     */
    @JvmOverloads
    fun load(url: String, auto: Boolean = false) {
        findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).setDataSource(Uri.parse(url))
        if (!auto && !NetworkUtils.isWifiConnected()) {
            autoStart = false
            findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).setLooping(true)
            findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).visibility = View.VISIBLE
        } else {
            autoStart = true
            findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).setLooping(true)
            findViewById<VideoPlayerView>(GoodsDetailResources.IdRes.commentVideoPlayView).start()
            findViewById<ImageView>(GoodsDetailResources.IdRes.commentVideoPlayBtn).visibility = View.GONE
        }
    }

    interface VideoListener

    private fun updateProgress(show: Boolean) {
        if (showProgressConfig) {
            // Pending messages are cleared first, so calling this twice with true never runs two
            // refresh loops side by side.
            mUIHandler.removeCallbacksAndMessages(null)
            if (show) {
                findViewById<RelativeLayout>(GoodsDetailResources.IdRes.progress_bottom_bar)?.visibility = View.VISIBLE
                mUIHandler.sendEmptyMessageDelayed(0, 20)
            } else {
                findViewById<RelativeLayout>(GoodsDetailResources.IdRes.progress_bottom_bar)?.visibility = View.INVISIBLE
                mUIHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Minutes are not capped at 60. For example, 3725000 ms gives 62 minutes and 5 seconds, shown
     * as "62:05".
     */
    private fun formatTime(time: Long): String {
        val minute = (time / (1000 * 60)).toInt()
        val second = (time / 1000 % 60).toInt()
        return String.format(Locale.getDefault(), "%02d", minute) + ":" + String.format(Locale.getDefault(), "%02d", second)
    }
}
