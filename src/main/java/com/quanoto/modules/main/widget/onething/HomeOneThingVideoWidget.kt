/*
 * Shows a home-screen header that switches among a cover image, a muted video player and an intro
 * overlay of two local animated images, all sized to the model's videoHeight. setData stores the
 * model and builds everything through updateView, which lays out the cover and player, loads both
 * intro images without autoplay, sizes the logo and creates the shared fade animations. Callers
 * then drive the header through showIntroView, startIntro, animInIntro/animOutIntro, showVideoView
 * and startVideo. Every show method hides the other children and pauses the player, so only one
 * view stays visible at a time.
 */
package com.quanoto.modules.main.widget.onething

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import app.image2.LoopCountAnimationBackend
import com.quanoto.modules.main.manager.OneThingManager
import com.quanoto.modules.main.model.onething.OneThingSecondModel
import com.bradelor.player.KLPlayerView
import com.bradelor.player.play.PlayerConfig
import com.bradelor.player.play.PlayerSource
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.File

/**
 * Child views are always looked up with findViewById from the inflated layout, and the widget
 * keeps no references to them. Only the model and the two fade animations are stored.
 */
class HomeOneThingVideoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until setData runs with a non-null model, so animInIntro and animOutIntro only
     * have an animation to play after that.
     */
    private var animIn: AlphaAnimation? = null
    private var animOut: AlphaAnimation? = null
    /**
     * Holds the last model passed to setData. A later null clears it, but the views keep whatever
     * updateView last drew.
     */
    private var mOneThingSecondModel: OneThingSecondModel? = null

    init {
        // Inflates the layout with this widget as the root, so the header ids below resolve as its
        // children.
        inflate(context, R.layout.home_one_thing_video_widget, this)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1520384605)
        }
    }

    /**
     * Does nothing when the model is null. Otherwise the cover and player are sized and sourced
     * first, and updateVideoView decides which of cover or intro is visible.
     */
    private fun updateView() {
        this.mOneThingSecondModel?.run {
            updateCoverImageView()
            updateVideoView()
            loadGif(OneThingManager.getLocalPath(this.oneThingIntroImgUrl),
                    findViewById<QuanotoImageView>(R.id.one_thing_header_intro))
            loadGif(OneThingManager.getLocalPath(this.oneThingNameIntroImgUrl),
                    findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo))
            // The logo is 100dp tall and its width follows the URL's aspect ratio. For example,
            // ratio 2.0 at density 3 gives 300px high and 600px wide.
            val logoRatio = StringUtils.getAspectRatio(this.oneThingNameIntroImgUrl)
            val logoHeightDp = 100f
            val logoHeight = DensityUtils.dpToPx(logoHeightDp)
            findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).layoutParams.width = (logoRatio * logoHeight).toInt()
            findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).layoutParams.height = logoHeight
            (findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = videoHeight / 2 - DensityUtils.dpToPx(54f)
            // Assigning the params back requests a new layout, so the width, height and margin set
            // above take effect.
            findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).layoutParams = findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).layoutParams
            // New animation objects are made on each update, and both intro views share the same
            // instance for each direction.
            animIn = AlphaAnimation(0f, 1f)
            animOut = AlphaAnimation(1f, 0f)
            animIn?.duration = 600
            animOut?.duration = 600
        }
    }

    /**
     * Returns silently on an empty path or missing view, and any exception is only logged. The
     * caller gets no signal that loading failed.
     */
    private fun loadGif(path: String?, imageView: QuanotoImageView?) {
        try {
            if (StringUtils.isEmpty(path) || imageView == null) {
                return
            }
            if (imageView.hierarchy != null) {
                imageView.hierarchy.setPlaceholderImage(com.quanoto.R.drawable.image_default_bg)
                imageView.hierarchy.setProgressBarImage(null)
            }
            // The path is a local file, so a file URI is built for Fresco rather than a network
            // URL.
            val uri = Uri.fromFile(File(path))
            // Autoplay is off, so the image stays still until startIntro starts it. Passing the
            // old controller lets Fresco reuse it where possible.
            imageView.controller = Fresco.newDraweeControllerBuilder().setOldController(imageView.controller).setAutoPlayAnimations(false).setTapToRetryEnabled(false).setUri(uri).build()
        } catch (throwable: Throwable) {
            LogUtils.printStackTrace(throwable)
        }
    }

    /**
     * The cover fills the screen width. Its height is the model's videoHeight, or 0 when no model
     * is set.
     */
    private fun updateCoverImageView() {
        findViewById<QuanotoImageView>(R.id.one_thing_header_back).layoutParams?.also {
            it.width = DensityUtils.getScreenWidth()
        }
        findViewById<QuanotoImageView>(R.id.one_thing_header_back).layoutParams?.also {
            it.height = mOneThingSecondModel?.videoHeight ?: 0
        }
        ImageLoader.load(OneThingManager.getLocalPath(mOneThingSecondModel?.coverImg), findViewById<QuanotoImageView>(R.id.one_thing_header_back))
    }

    private fun updateVideoView() {
        findViewById<KLPlayerView>(R.id.one_thing_header_player).layoutParams?.also {
            it.width = DensityUtils.getScreenWidth()
        }
        findViewById<KLPlayerView>(R.id.one_thing_header_player).layoutParams?.also {
            it.height = mOneThingSecondModel?.videoHeight ?: 0
        }
        // A cached local copy takes priority. If there is none, the remote URL is handed to the
        // player directly.
        var localPath = OneThingManager.getCachedFilePath(mOneThingSecondModel?.shortVideoUrl)
        if (localPath == null) {
            localPath = mOneThingSecondModel?.shortVideoUrl
        }
        // With a blank path the player is left without a new config, and any earlier config stays
        // in place.
        if (StringUtils.isNotBlank(localPath)) {
            val source = PlayerSource(0, localPath)
            val config = PlayerConfig(source)
                    .setAspectRatio(2)
            // Volume 0 keeps the header video muted.
            config.setVolume(0f)
            findViewById<KLPlayerView>(R.id.one_thing_header_player).setPlayerConfig(config)
        }
        // showType 1 opens on the intro overlay; any other value, or a null model, opens on the
        // cover. Both paths hide the player and pause it.
        if (mOneThingSecondModel != null && 1 == mOneThingSecondModel?.showType) {
            showIntroView(mOneThingSecondModel?.videoHeight ?: 0)
        } else {
            showCoverImageView(false)
        }
    }

    /**
     * Only children that are currently visible get scaled. Hidden ones keep their old scale until
     * they are visible during a later call.
     */
    fun scaleCoverView(scale: Float) {
        if (findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility == VISIBLE) {
            findViewById<QuanotoImageView>(R.id.one_thing_header_back).scaleX = scale
            findViewById<QuanotoImageView>(R.id.one_thing_header_back).scaleY = scale
        }
        if (findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility == VISIBLE) {
            findViewById<KLPlayerView>(R.id.one_thing_header_player).scaleX = scale
            findViewById<KLPlayerView>(R.id.one_thing_header_player).scaleY = scale
        }
        if (findViewById<FrameLayout>(R.id.one_thing_header_intro_view).visibility == VISIBLE) {
            findViewById<FrameLayout>(R.id.one_thing_header_intro_view).scaleX = scale
            findViewById<FrameLayout>(R.id.one_thing_header_intro_view).scaleY = scale
        }
    }

    /**
     * Shows only the cover and pauses the player. The start argument is not read.
     */
    fun showCoverImageView(start: Boolean) {
        if (findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility == VISIBLE) {
            findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility = GONE
        }
        if (findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility != VISIBLE) {
            findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility = VISIBLE
        }
        if (findViewById<FrameLayout>(R.id.one_thing_header_intro_view).visibility == VISIBLE) {
            findViewById<FrameLayout>(R.id.one_thing_header_intro_view).visibility = GONE
        }
        stopVideo()
    }

    /**
     * Shows the intro container and hides the cover and player. It also sizes the intro image to
     * screen width by videoHeight, matching the cover and player.
     */
    fun showIntroView(videoHeight: Int) {
        if (findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility == VISIBLE) {
            findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility = GONE
        }
        findViewById<FrameLayout>(R.id.one_thing_header_intro_view).run {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }
        if (findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility == VISIBLE) {
            findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility = GONE
        }
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).layoutParams.height = videoHeight
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).layoutParams.width = DensityUtils.getScreenWidth()
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).layoutParams = findViewById<QuanotoImageView>(R.id.one_thing_header_intro).layoutParams
        stopVideo()
    }

    /**
     * Only reveals the player. Starting playback and hiding the cover are left to startVideo.
     */
    fun showVideoView() {
        if (findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility != VISIBLE) {
            findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility = VISIBLE
        }
    }

    fun hideIntro() {
        if (findViewById<FrameLayout>(R.id.one_thing_header_intro_view).visibility == VISIBLE) {
            findViewById<FrameLayout>(R.id.one_thing_header_intro_view).visibility = GONE
        }
    }

    /**
     * clearAnimation cancels a running fade first, so repeated calls restart from alpha 0.
     */
    fun animInIntro() {
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).clearAnimation()
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).startAnimation(animIn)
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).clearAnimation()
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).startAnimation(animIn)
    }

    fun animOutIntro() {
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).clearAnimation()
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro).startAnimation(animOut)
        // The listener is attached before the fade can finish, so the end callback reaches it.
        // When the fade ends, the whole intro container is hidden, not just the two images.
        animOut?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideIntro()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).clearAnimation()
        findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).startAnimation(animOut)
    }

    /**
     * Plays both intro animations once and returns the longest loop duration in milliseconds.
     */
    fun startIntro(): Long {
        // Stays 0 when neither image has an animated drawable, for example before the images
        // finish loading. Callers then get no duration to wait on.
        var maxDuration: Long = 0
        val controller = findViewById<QuanotoImageView>(R.id.one_thing_header_intro).controller
        var animatable: Animatable? = null
        if (controller != null) {
            animatable = controller.animatable
        }
        if (animatable is AnimatedDrawable2) {
            val animationBackend = animatable.animationBackend
            // Wrapping the backend with a loop count of 1 makes the image play once instead of
            // looping.
            val loopCountAnimationBackend = LoopCountAnimationBackend(animationBackend, 1)
            animatable.setAnimationBackend(loopCountAnimationBackend)
            maxDuration = animatable.loopDurationMs
        }

        var animatable1: Animatable? = null
        val controller1 = findViewById<QuanotoImageView>(R.id.one_thing_header_intro_logo).controller
        if (controller1 != null) {
            animatable1 = controller1.animatable
        }
        if (animatable1 is AnimatedDrawable2) {
            val animationBackend = animatable1.animationBackend
            val loopCountAnimationBackend1 = LoopCountAnimationBackend(animationBackend, 1)
            animatable1.setAnimationBackend(loopCountAnimationBackend1)
            val loopDuration = animatable1.loopDurationMs
            // The larger of the two loop durations wins. For example, 1200ms for the intro and
            // 1800ms for the logo returns 1800.
            if (loopDuration > maxDuration) {
                maxDuration = loopDuration
            }
        }
        // Both animatables are started even if they are not AnimatedDrawable2, in which case the
        // loop count was not limited.
        animatable?.start()
        animatable1?.start()
        return maxDuration
    }

    /**
     * Does nothing unless showVideoView made the player visible first. When it plays, the cover is
     * hidden so the video is not covered.
     */
    fun startVideo() {
        if (findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility == VISIBLE) {
            if (findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility == VISIBLE) {
                findViewById<QuanotoImageView>(R.id.one_thing_header_back).visibility = GONE
            }
            findViewById<KLPlayerView>(R.id.one_thing_header_player).start()
        }
    }

    fun stopVideo() {
        // Pauses regardless of visibility, and each show method calls it to stop background
        // playback.
        findViewById<KLPlayerView>(R.id.one_thing_header_player).pause()
    }

    /**
     * Returns -1 when the player is hidden, so callers can tell "not playing" apart from position
     * 0.
     */
    fun getVideoStopedTime(): Long {
        return if (findViewById<KLPlayerView>(R.id.one_thing_header_player).visibility == VISIBLE) findViewById<KLPlayerView>(R.id.one_thing_header_player).getCurrentPosition() else -1
    }

    /**
     * Each call rebuilds the views from the model, including new fade animation objects.
     */
    fun setData(model: OneThingSecondModel?) {
        this.mOneThingSecondModel = model
        updateView()
    }

    /**
     * Returns the same player view found by id, so external control shares its state with this
     * widget's show and start methods.
     */
    val videoPlayer: KLPlayerView
        get() = findViewById<KLPlayerView>(R.id.one_thing_header_player)
}
