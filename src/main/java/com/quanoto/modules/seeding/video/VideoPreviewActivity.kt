/*
 * Plays the video named by the "url" intent extra in a full-screen player, with a bottom control
 * bar, a close button and a large play/pause button over it. Events from the player drive the seek
 * bar, the elapsed and total time labels, the button icons, the system bars and audio focus. Taps
 * on the mask and the buttons, and releases of the seek bar, drive the player. Starting playback
 * hides the controls and pausing shows them, and finishing playback restarts it. onCreate must set
 * mBottomView and mAudioManager before playback starts, since toggleNavigation and the start event
 * use them.
 */
package com.quanoto.modules.seeding.video

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.quanoto.media.video.VideoPlayerView
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.seeding.videomusic.model.KLAudioManager
import com.quanoto.R
import com.quanoto.annotation.page.PageName
import app.util.ToastUtils
import app.util.DeviceInfo
import app.util.DensityUtils

import java.util.Locale

@PageName(pageName = "videoPreviewPage")
class VideoPreviewActivity : BaseActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener, KLAudioManager.AudioListener {


    override fun onClick(v: View?) {
        when {
            // Tapping the mask flips the overlay and system bars; tapping the play button toggles
            // playback, and the play events that follow update the icons.
            v == close -> finish()

            v == playPause -> {
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.start()
                }
            }
            v == mask -> toggleNavigation(!mMaskVisible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)

        val url = intent.getStringExtra("url")
        // A missing or empty extra ends the screen with an error toast before any view or the
        // player is touched.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("参数错误")
            finish()
            return
        }
        mAudioManager = KLAudioManager(this, this)

        mBottomView = findViewById<View>(R.id.bottom)
        // Bottom padding equals the navigation bar height when the device has one, so the controls
        // sit above the translucent navigation bar; the backdrop image grows by the same amount
        // beyond its 100 dp.
        mPaddingBottom = if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) and DeviceInfo.hasNavigationBar()) DeviceInfo.getNavigationBarHeight(this) else 0
        findViewById<LinearLayout>(R.id.bottom).setPadding(findViewById<LinearLayout>(R.id.bottom).paddingLeft, findViewById<LinearLayout>(R.id.bottom).paddingTop, findViewById<LinearLayout>(R.id.bottom).paddingRight, mPaddingBottom)
        findViewById<View>(R.id.bottomImage).layoutParams.height= DensityUtils.dpToPx(100f)+mPaddingBottom

        toggleNavigation(true)

        currentTime.setOnSeekBarChangeListener(this)
        close.setOnClickListener(this)
        playPause.setOnClickListener(this)
        mask.setOnClickListener(this)

        player.addOnPlayEventListener(onPlayEventListener)
        player.setDataSource(Uri.parse(url))

        player.setScaleType(ImageView.ScaleType.FIT_CENTER)
        // Starting playback fires onStart, which hides the controls again and requests audio
        // focus.
        player.start()

    }

    override fun onAudioBecomingNoisy() {
        if (player.isPlaying) {
            player.pause()
        }
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        player.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        player.onActivityResume()
    }

    override fun onAudioFocusChange(focusChange: Int) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeks only when the user lets go, not on each progress change. Progress is in
        // milliseconds because onProgress sets max to the duration, and playback resumes even if
        // it was paused.
        player.seekTo(seekBar!!.progress.toLong())
        player.start()
    }

    /**
     * Views are looked up on first access, so none of them may be used before setContentView in
     * onCreate.
     */
    private val close by lazy { findViewById<ImageView>(R.id.close) }
    private val playPause by lazy { findViewById<ImageView>(R.id.play) }
    private val playIcon by lazy { findViewById<ImageView>(R.id.play_icon) }
    private val mask by lazy { findViewById<FrameLayout>(R.id.mask) }
    private val player by lazy { findViewById<VideoPlayerView>(R.id.video_player) }
    private val currentTime by lazy { findViewById<SeekBar>(R.id.time) }
    private val startTime by lazy { findViewById<TextView>(R.id.start_time) }
    private val endTime by lazy { findViewById<TextView>(R.id.end_time) }
    private var mMaskVisible = false

    private var mPaddingBottom: Int = 0
    private lateinit var mBottomView: View
    lateinit var mAudioManager: KLAudioManager


    fun toggleNavigation(show: Boolean = false) {
        // On API 12 to 18 only the navigation bar is hidden. From API 19, immersive sticky flags
        // hide both bars and lay out behind them, and the navigation bar is made translucent
        // whether it is shown or hidden.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            val v = this.window.decorView
            v.systemUiVisibility = if (show) View.SYSTEM_UI_FLAG_VISIBLE else View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = window.decorView
            val uiOptions = if (show) 0 else View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        mBottomView.visibility=if(show) View.VISIBLE else View.GONE
        mMaskVisible = show
        // The play button is hidden only while playing; when paused, onPause keeps it visible.
        if (player.isPlaying) {
            playPause.visibility = if (show) View.VISIBLE else View.GONE
        }
        close.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun formatTime(time: Long): String {
        // Converts milliseconds to zero-padded minutes and seconds, so 125000 gives 2 minutes and
        // 5 seconds, or "02:05"; minutes are never folded into hours.
        val minutes = ((time / 1000 / 60)).toInt()
        val seconds = ((time / 1000) % 60).toInt()
        return String.format(Locale.getDefault(), "%02d", minutes) + ":" + String.format(Locale.getDefault(),"%02d", seconds)
    }

    private val onPlayEventListener = object : VideoPlayerView.PlayEventListener() {
        override fun onProgress(position: Long) {
            // The seek bar range follows the player duration in milliseconds, so seek bar progress
            // and player positions share one unit.
            currentTime.max = player.duration.toInt()
            currentTime.progress = position.toInt()
            endTime.text = formatTime(player.duration)
            startTime.text = formatTime(position)
        }

        override fun onStart() {
            playPause.visibility = View.GONE
            playPause.setImageResource(R.mipmap.seeding_video_pause)
            playIcon.setImageResource(R.mipmap.seeding_video_pause_small)
            toggleNavigation(false)
            mAudioManager.requestAudioFocus()
        }

        override fun onPause() {
            playPause.visibility = View.VISIBLE
            playPause.setImageResource(R.mipmap.seeding_video_play)
            playIcon.setImageResource(R.mipmap.seeding_video_play_small)
            toggleNavigation(true)
            mAudioManager.abandonAudioFocus()
        }

        override fun onCompletion() {
            player.seekTo(0)
            player.start()
        }

        override fun onError2() {
            finish()
        }

    }

    companion object


}
