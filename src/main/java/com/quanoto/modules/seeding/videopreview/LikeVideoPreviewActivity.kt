/*
 * Plays a full-screen, looping, unmuted preview of a video found in PublishVideoIdeaCache under
 * the cover path passed as "video_cover_path". onCreate looks the entry up and closes the screen
 * if it has no video. Otherwise it picks landscape for wide videos, configures one MediaPlayCenter
 * and adds its view to the layout. onResume starts that player, onPause pauses it, and onDestroy
 * releases and destroys it.
 */
package com.quanoto.modules.seeding.videopreview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.dimens.PublishVideoIdeaCache
import com.quanoto.R
import com.quanoto.modules.brick.component.BaseActivity
import com.taobao.mediaplay.MediaPlayCenter
import com.taobao.mediaplay.MediaPlayScreenType
import com.taobao.mediaplay.MediaType
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener
import tv.danmaku.ijk.media.player.IMediaPlayer
import app.util.StatusBarUtils

class LikeVideoPreviewActivity : BaseActivity() {
    private var mediaPlayCenter: MediaPlayCenter? = null
    private var playPosition = 0
    private var isPrepared = false
    /**
     * Clears isPrepared when playback starts and sets it once the player reports the media
     * prepared; the other callbacks do nothing.
     */
    private val iMediaPlayLifecycleListener: IMediaPlayLifecycleListener = object : IMediaPlayLifecycleListener {
        override fun onMediaStart() {
            isPrepared = false
        }

        override fun onMediaPause(isBuffering: Boolean) {}
        override fun onMediaPlay() {
            mediaPlayCenter!!.view
        }

        override fun onMediaSeekTo(progress: Int) {}
        override fun onMediaComplete() {}
        override fun onMediaError(iMediaPlayer: IMediaPlayer, type: Int, errorCode: Int) {}

        override fun onMediaInfo(mp: IMediaPlayer?, what: Long, extra: Long, extraObject: Long, seekTime: Any?) {}
        override fun onMediaClose() {}
        override fun onMediaProgressChanged(position: Int, duration: Int, bufferingProgress: Int) {}
        override fun onMediaPrepared(iMediaPlayer: IMediaPlayer) {
            isPrepared = true
        }

        override fun onMediaScreenChanged(mediaPlayScreenType: MediaPlayScreenType) {}
    }

    override fun finish() {
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero enter and exit animations make the screen open instantly, matching the override in
        // finish().
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        val window = getWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //传过来的是视频的封面地址
        val videoCoverPath = intent.getStringExtra("video_cover_path")
        if (videoCoverPath != null && videoCoverPath.isEmpty()) {
            finish()
            return
        }
        // The cover path is the cache key; a missing entry, or one without a video, closes the
        // screen before any layout or player is created.
        val videoInfo = PublishVideoIdeaCache.getInstance().get(videoCoverPath)
        if (videoInfo?.video == null) {
            finish()
            return
        }
        val height = videoInfo.video.height
        val width = videoInfo.video.width
        // Only a strictly wider video switches to landscape: 1920x1080 does, while 1080x1920 or a
        // square 1080x1080 keeps the default orientation.
        if (width > height) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        setContentView(R.layout.activity_like_video_preview)
        findViewById<View>(R.id.tv_close).setOnClickListener { finish() }
        mediaPlayCenter = MediaPlayCenter(this)
        mediaPlayCenter!!.setMediaType(MediaType.VIDEO)
        mediaPlayCenter!!.setPlayerType(2)
        mediaPlayCenter!!.setScenarioType(2)
        // With the built-in controls hidden, tv_close is the only control this screen wires up.
        mediaPlayCenter!!.hideController()
        mediaPlayCenter!!.setNeedPlayControlView(false)
        mediaPlayCenter!!.addMediaLifecycleListener(iMediaPlayLifecycleListener)
        mediaPlayCenter!!.setMediaUrl(videoInfo.video.path)
        mediaPlayCenter!!.setVideoLoop(true)
        mediaPlayCenter!!.mute(false)
        // setup() runs after every setting above, and the player's view is attached to the layout
        // only after that.
        mediaPlayCenter!!.setup()
        val frameLayout = findViewById<FrameLayout>(R.id.flayout)
        // -1 by -1 is MATCH_PARENT in both directions, so the player fills the container, centred.
        val layoutParams = FrameLayout.LayoutParams(-1, -1, Gravity.CENTER)
        frameLayout.addView(mediaPlayCenter!!.view, layoutParams)
    }

    override fun onDestroy() {
        // onCreate may have finished before the player was created
        mediaPlayCenter?.release()
        mediaPlayCenter?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // A finish() inside onCreate skips onResume and onPause, so whenever these run the player
        // has already been created.
        mediaPlayCenter!!.pause()
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.resetStatusBarStyle(this)
        mediaPlayCenter!!.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object
}
