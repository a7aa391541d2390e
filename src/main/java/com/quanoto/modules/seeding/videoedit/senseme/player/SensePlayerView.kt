/*
 * Plays a video source through MediaPlayer into a GLSurfaceView that PlayerHelper renders, sized
 * to the screen width at the video's aspect ratio. setDataSource must run first: it rebuilds the
 * surface and the helper, then creates a fresh player whose prepared callback sets hasPrepare.
 * start() re-posts itself every 30 ms until both hasPrepare and the helper's surface texture are
 * ready. It then starts playback and begins publishRunnable, which reports the position to
 * playEventListener every publishTimeDuration ms. pause, onPause, reset, release and detaching
 * from the window cancel pending callbacks, so neither the retries nor the reports outlive
 * playback.
 */
package com.quanoto.modules.seeding.videoedit.senseme.player

import android.content.Context
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.quanoto.base.util.LogUtils
import app.util.DensityUtils
import com.quanoto.media.SafeRunnable
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel
import com.quanoto.modules.seeding.videoedit.senseme.helper.SenseEffectHelper

/**
 * [setDataSource] 需要接收视频真实的宽度和高度，不匹配会导致拉伸
 */
class SensePlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created anew by each setDataSource and null until then, so every use goes through a safe
     * call or a null check.
     */
    private var playerHelper: PlayerHelper? = null

    /**
     * Replaced in setUpVideoPlayer and set to null by release; after that, the null checks in
     * onResume, onPause, reset and start make those calls return at once.
     */
    private var player: MediaPlayer? = null
    private lateinit var gLSurfaceView: GLSurfaceView

    private var dataSource: String? = null
    /**
     * True only after the current player's prepared callback fires. It is cleared whenever a new
     * player is made or the player is reset, and start() waits on it.
     */
    private var hasPrepare = false

    var playEventListener: PlayEventListener? = null
    /**
     * Interval in milliseconds between position reports from publishRunnable.
     */
    private var publishTimeDuration: Long = 300

    /**
     * 设置数据源，刷新播放器
     * @param dataSource 视频地址
     * @param videoWidth 视频文件宽
     * @param videoHeight 视频文件高
     * @param option 传给 PlayerHelper 的选项
     */
    fun setDataSource(dataSource: String, videoWidth: Int, videoHeight: Int, option: Int) {
        // Rejecting non-positive sizes also keeps the height division below from dividing by zero.
        // An invalid call leaves the previous surface and player in place.
        if (TextUtils.isEmpty(dataSource) || videoWidth <= 0 || videoHeight <= 0) {
            return
        }

        // Drops the previous surface so that repeated calls do not stack GLSurfaceViews.
        removeAllViews()

        gLSurfaceView = GLSurfaceView(context)
        // Multiplying before dividing keeps integer precision. For example, a video 1920 wide and
        // 1080 high on a 1080-wide screen gives 1080 * 1080 / 1920 = 607 px high.
        val height = DensityUtils.getScreenWidth() * videoHeight / videoWidth
        val width = DensityUtils.getScreenWidth()
        val params = LayoutParams(width, height)
        params.gravity = Gravity.CENTER
        addView(gLSurfaceView, params)

        this.dataSource = dataSource
        // The helper is built before setUpVideoPlayer because that method hands the new player to
        // it.
        playerHelper = PlayerHelper(gLSurfaceView, dataSource, videoWidth, videoHeight, option)
        setUpVideoPlayer()
    }

    override fun onDetachedFromWindow() {
        // 防止资源泄露
        removeCallbacks(publishRunnable)
        removeCallbacks(mStartPlayRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * 渲染器切换滤镜
     */
    fun changeFilter(filterModel: FilterModel?) {
        // A null model is ignored and leaves the current filter unchanged.
        if (filterModel == null) {
            return
        }

        // The filter is dropped when the model is empty or the helper reports it
        // unavailable. Id 0 is logged as the no-filter choice; any other id is logged as a missing
        // resource.
        if (TextUtils.isEmpty(filterModel.model)
                || !SenseEffectHelper.isFilterAvailable(filterModel)
        ) {
            playerHelper?.setFilter("")
            if (filterModel.id == 0.toLong()) {
                LogUtils.d("SenseMe", "切换滤镜: 不使用滤镜")
            } else {
                LogUtils.d("SenseMe", "切换滤镜: 滤镜资源不存在")
            }
            return
        }

        playerHelper?.setFilter(filterModel.model)
        LogUtils.d("SenseMe", "切换滤镜: ${filterModel.name}_${filterModel.model}")
    }

    private fun setUpVideoPlayer() {
        try {
            LogUtils.d(TAG, "player create")
            // Releases any earlier player first, so the view holds at most one MediaPlayer.
            // hasPrepare is cleared because the new instance has not been prepared.
            player?.release()
            hasPrepare = false
            player = MediaPlayer()
            player?.setOnPreparedListener {
                LogUtils.d(TAG, "player prepare")
                hasPrepare = true
            }
            player?.setOnCompletionListener {
                LogUtils.d(TAG, "player complete")
                playEventListener?.onComplete()
            }
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener and onComplete.
            player?.setOnErrorListener { mp, what, extra ->
                LogUtils.d(TAG, "player error $what $extra")
                false
            }
            // All listeners are set before the player is handed to the helper.
            playerHelper?.attachPlayer(player!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * # 生命周期 - resume
     */
    fun onResume() {
        if (player == null) {
            return
        }
        // Only the helper is resumed; playback restarts only when start() is called.
        playerHelper?.onResume()
    }

    /**
     * # 生命周期 - pause
     */
    fun onPause() {
        if (player == null) {
            return
        }
        LogUtils.d(TAG, "player pause")
        player?.pause()
        playerHelper?.onPause()
        // Also cancels a pending start retry, so playback does not begin on its own while paused.
        removeCallbacks(publishRunnable)
        removeCallbacks(mStartPlayRunnable)
    }

    /**
     * # 重置播放器
     */
    fun reset() {
        object : SafeRunnable() {
            override fun runSafely() {
                if (player == null) {
                    return
                }
                LogUtils.d(TAG, "player reset")
                // After reset, MediaPlayer must be set up again before it can play. hasPrepare is
                // cleared so that start() keeps waiting for a new prepared callback.
                player?.reset()
                hasPrepare = false
                removeCallbacks(publishRunnable)
            }
        }.run()
    }

    // ======================  以下方法依赖于播放器创建成功  ======================

    /**
     * # 开始播放
     */
    fun start() {
        object : SafeRunnable() {
            override fun runSafely() {
                if (player == null || playerHelper == null) {
                    return
                }
                // Either missing condition re-posts mStartPlayRunnable after 30 ms. start() keeps
                // retrying until the player is prepared and the surface texture exists, or until
                // pause or onPause cancels it.
                if (!playerHelper!!.isSurfaceTextureReady || !hasPrepare) {
                    if (!hasPrepare) {
                        LogUtils.d(TAG, "player wait for prepare")
                        postDelayed(mStartPlayRunnable, 30)
                        return
                    }
                    LogUtils.d(TAG, "player wait for VideoTexture")
                    postDelayed(mStartPlayRunnable, 30)
                    return
                }
                // Returning when already playing avoids a second onStart and a second
                // publishRunnable chain.
                if (player!!.isPlaying) {
                    return
                }
                LogUtils.d(TAG, "player start")
                player?.start()
                playEventListener?.onStart()
                // Starts the position reports at once; the runnable then re-posts itself.
                post(publishRunnable)
            }
        }.run()
    }

    /**
     * # 暂停播放
     */
    fun pause() {
        // Cancelled before pausing, so a start still waiting for preparation cannot begin playback
        // afterwards.
        removeCallbacks(mStartPlayRunnable)
        object : SafeRunnable() {
            override fun runSafely() {
                player?.pause()
                removeCallbacks(publishRunnable)
            }
        }.run()
    }

    /**
     * # 释放播放器资源
     */
    fun release() {
        object : SafeRunnable() {
            override fun runSafely() {
                LogUtils.d(TAG, "player release")
                player?.release()
                removeCallbacks(publishRunnable)
                // Setting null makes later lifecycle and start calls return early; setDataSource
                // is needed to play again.
                player = null
            }
        }.run()
    }

    fun setPublishTimeDuration(publishTimeDuration: Long) {
        // Takes effect on the next re-post of publishRunnable.
        this.publishTimeDuration = publishTimeDuration
    }

    /**
     * 设置音量
     */
    fun setVolume(volume: Float) {
        player?.setVolume(volume, volume)
    }

    fun currentPosition(): Long {
        // Returns 0 when there is no player.
        return player?.currentPosition?.toLong() ?: 0
    }

    /**
     * # 跳转播放
     * @param position 跳转位置
     */
    fun seekTo(position: Long) {
        object : SafeRunnable() {
            override fun runSafely() {
                // MediaPlayer takes the position in milliseconds as an Int.
                player?.seekTo(position.toInt())
            }
        }.run()
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    // ---------------- runnable --------------

    private val publishRunnable = object : SafeRunnable() {
        // Reports the current position, or 0 without a player, then re-posts itself. It keeps
        // running until removeCallbacks stops it in pause, onPause, reset, release or
        // onDetachedFromWindow.
        override fun runSafely() {
            playEventListener?.onPositionChanged(player?.currentPosition?.toLong() ?: 0)
            postDelayed(this, publishTimeDuration)
        }
    }

    /**
     * Retry target that start() posts while it waits; it simply calls start() again.
     */
    private val mStartPlayRunnable = object : SafeRunnable() {
        override fun runSafely() {
            start()
        }
    }

    // ---------------- interface --------------

    interface PlayEventListener {
        fun onStart()
        fun onPositionChanged(position: Long)
        fun onComplete()
    }

    companion object {
        private const val TAG = "SensePlayer-1"
    }
}
