/*
 * Runs the edit screen that comes after recording. It reads EditParams from the intent, plays the
 * trimmed video in the SensePlayerView along with an optional MusicPlayer track, and lets the user
 * pick filters, set two volumes and publish. initData must find a valid edit_param, because almost
 * every method dereferences mEditParams with !!. Playback loops through startPlayVideo: the
 * progress callback spots the trim end and calls onComplete, which seeks back to the trim start
 * and plays again. Filter, volume and music choices are written back into mEditParams, which goes
 * with the user to the publish screen.
 */
package com.quanoto.modules.seeding.videoedit.effect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import com.quanoto.R
import com.quanoto.modules.brick.base.mvp.BaseRxView
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.seeding.video.PublishVideoActivity
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.effect.widget.VideoFilterView
import com.quanoto.modules.seeding.videoedit.effect.widget.VolumeView
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.MusicParamModel
import com.quanoto.modules.seeding.videoedit.model.MusicVolumeModel
import com.quanoto.modules.seeding.videoedit.record.widget.FilterNameView
import com.quanoto.modules.seeding.videoedit.record.widget.TransParentTouchView
import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact
import com.quanoto.modules.seeding.videoedit.senseme.player.SensePlayerView
import com.quanoto.modules.seeding.videomusic.data.KLVideoMusicItem
import com.quanoto.modules.track.ClickAction
import com.bradelor.title.TitleLayout
import de.greenrobot.event.EventBus
import app.util.DensityUtils
import com.quanoto.base.util.LogUtils as ErrorLogger
import app.util.StatusBarHelper as StatusBarUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.modules.dialog.DialogUtils as DialogFactory
import com.quanoto.modules.dialog.DialogCallbacks as DialogListeners
import com.quanoto.modules.seeding.VideoExportHelper as EditParamsUtils
import app.shared.module.seeding.videoedit.EffectLogger
import app.shared.module.seeding.videoedit.request.RequestPresenter
import app.shared.module.seeding.videoedit.request.RequestPresenterImpl
import app.shared.module.seeding.videoedit.senseme.SenseMePresenter
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel
import com.quanoto.modules.seeding.videoedit.senseme.effect.StickerModel
import app.shared.module.seeding.videoedit.senseme.presenter.SenseMePresenterImpl
import app.common.business.seeding.videomusic.playback.MusicPlayerConfig
import app.common.business.seeding.videomusic.player.MusicPlayer
import com.quanoto.modules.track.TrackUtils
import com.quanoto.core.center.router.Router as PageRouter
import com.quanoto.core.center.router.RouterBuilder as RouteRequest
import java.io.Serializable

class VideoEditEffectActivity : BaseCompatActivity(), BaseRxView, ISenseMeContact.ISenseMeView {
    /**
     * Lifecycle event stream required by BaseRxView; it is created empty here.
     */
    override var lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * True when the music came from the recording step. Then the video's own sound is muted during
     * playback and only the play-with slider is enabled.
     */
    private var recordUseMusic: Boolean = false

    private var mEditParams: EditParams? = null
    private var mActivitySource: Int = 0
    /**
     * Set by hideFilterFeature. Once true, the filter entry stays hidden when the panels are shown
     * again, and swipes no longer change the filter.
     */
    private var needHideFilter: Boolean = false
    private var requestPresenter: RequestPresenter? = null

    private var senseMePresenter: SenseMePresenter? = null
    private var controlParam: VideoControlParam? = null
    private var musicPlayer: MusicPlayer? = null
    /**
     * Id of the track loaded into musicPlayer. playVideoWithMusic compares it with musicParam.id
     * to decide whether to reload.
     */
    private var musicId: String? = null

    override fun getStatisticPageType(): String {
        return "communityVideoeditPage"
    }

    override fun inflateLayoutId(): Int {
        return R.layout.cy
    }

    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    override fun onFilterItemLoad(list: List<FilterModel>?) {
    }

    override fun onEffectInited(b: Boolean) {
    }

    override fun onStickerItemLoad(list: List<StickerModel>?) {

    }

    override fun bindView() {
        // The title bar child tagged 16 goes through onBackPressed, so it shows the same
        // abandon-edit dialog as the system back key.
        findViewById<TitleLayout>(R.id.e1t).findViewWithTag<View>(16).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        findViewById<ImageView>(R.id.cto).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startPlayVideo()
            }
        })
        findViewById<VolumeView>(R.id.enb).setOnVolumeChaneListener(object : VolumeView.VolumeListener {
            override fun onOriginVolumeChanged(progress: Int) {
                // Slider progress is mapped linearly, so 50 becomes 0.5f and 100 becomes 1.0f.
                val volume: Float = progress.toFloat() / 100
                findViewById<SensePlayerView>(R.id.elg).setVolume(volume)
                // Only has an effect if musicVolumeModel is non-null; initVideoView creates a
                // default one so this write is kept.
                mEditParams!!.musicVolumeModel?.originVolume = volume
                ErrorLogger.log(EffectLogger.instance.logTag(), "origin volume: " + volume)
            }

            override fun onPlayWithVolumeChanged(progress: Int) {
                val volume: Float = progress.toFloat() / 100
                // Applies to the current player only. A player created later by setUpMusicPlayer
                // starts at volume 1 whatever is stored here.
                musicPlayer?.setVolume(volume)
                mEditParams!!.musicVolumeModel?.playWithVolume = volume
                ErrorLogger.log(EffectLogger.instance.logTag(), "play with volume: " + volume)
            }

            // Hides the title bar, filter entry and publish button while the volume panel is open,
            // and restores them when it closes. When needHideFilter is set, the filter entry stays
            // gone.
            override fun onVisibilityChanged(isHide: Boolean) {
                if (isHide) {
                    findViewById<TitleLayout>(R.id.e1t).visibility = View.GONE
                    findViewById<TextView>(R.id.azm).visibility = View.GONE
                    findViewById<TextView>(R.id.cd0).visibility = View.GONE
                } else {
                    findViewById<TitleLayout>(R.id.e1t).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.azm).visibility = if (needHideFilter) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.cd0).visibility = View.VISIBLE
                }
            }
        })
        findViewById<TextView>(R.id.azm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<VideoFilterView>(R.id.azz).visibility = View.VISIBLE
                TrackUtils.trackClick(this@VideoEditEffectActivity, ClickAction().startBuild().buildZone("滤镜入口").commit())
            }
        })

        // Handles filter picks from the filter panel and from swipes, since onSwipe calls this
        // same listener.
        findViewById<VideoFilterView>(R.id.azz).setFilterActionListener(object : VideoFilterView.FilterActionListener {
            override fun onFilterSelected(model: FilterModel, pos: Int) {
                findViewById<SensePlayerView>(R.id.elg).changeFilter(model)
                findViewById<FilterNameView>(R.id.azw).setFilterName(model.name)
                TrackUtils.trackClick(this@VideoEditEffectActivity, ClickAction().startBuild().buildZone("选择滤镜").buildPosition(pos.toString()).commit())
                // Storing the filter path in mEditParams carries the choice on to the publish
                // screen.
                mEditParams?.modelPath = model.path
            }

            // Same show and hide rules as the volume panel, so both panels leave the filter entry
            // hidden once needHideFilter is set.
            override fun onFilterVisibilityChanged(isHide: Boolean) {
                if (isHide) {
                    findViewById<TitleLayout>(R.id.e1t).visibility = View.GONE
                    findViewById<TextView>(R.id.azm).visibility = View.GONE
                    findViewById<TextView>(R.id.cd0).visibility = View.GONE
                } else {
                    findViewById<TitleLayout>(R.id.e1t).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.azm).visibility = if (needHideFilter) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.cd0).visibility = View.VISIBLE
                }
            }
        })
        // Tap-to-focus and zoom do nothing on this screen, and both zoom queries report 0. Only
        // the horizontal swipe is used.
        findViewById<TransParentTouchView>(R.id.egu).setUserActionListener(object : TransParentTouchView.UserActionListener {
            override fun onTapToFocus(x: Float, dx: Float, double: Int) {}

            override fun onZoomChanged(action: Int) {}

            override fun getMaxZoom(): Int {
                return 0
            }

            override fun getCurrentZoom(): Int {
                return 0
            }

            // A swipe moves the selection one step through the filter list and wraps at both ends.
            // With 5 filters, a right swipe from index 4 goes to 0, and a left swipe from 0 goes
            // to 4.
            override fun onSwipe(isRight: Boolean) {
                if (needHideFilter) {
                    return
                }
                try {
                    var currentItemSelectIndex: Int = findViewById<VideoFilterView>(R.id.azz).videoFilterView.currentIndex()
                    if (isRight) {
                        currentItemSelectIndex += 1
                        currentItemSelectIndex %= findViewById<VideoFilterView>(R.id.azz).videoFilterView.mFilterModels.size
                    } else {
                        if (currentItemSelectIndex > 0) {
                            currentItemSelectIndex -= 1
                        } else {
                            currentItemSelectIndex = findViewById<VideoFilterView>(R.id.azz).videoFilterView.mFilterModels.size - 1
                        }
                    }
                    val filterModel: FilterModel = findViewById<VideoFilterView>(R.id.azz).videoFilterView.mFilterModels.get(currentItemSelectIndex)
                    findViewById<VideoFilterView>(R.id.azz).videoFilterView.currentSelectModel = filterModel
                    findViewById<VideoFilterView>(R.id.azz).videoFilterView.notifyDataSetChanged()
                    // Routing through the panel's own listener lets a swipe apply the filter,
                    // update the name label, track the pick and store the path, just like a tap.
                    findViewById<VideoFilterView>(R.id.azz).filterActionListener?.onFilterSelected(filterModel, currentItemSelectIndex)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        })
        findViewById<TextView>(R.id.cd0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Publishing needs videoIdeaInfo; without it the click is ignored.
                if (mEditParams?.videoIdeaInfo != null) {
                    // A non-empty destinationUrl in controlParam sends the user to that page with
                    // an export object built from videoIdeaInfo. Otherwise PublishVideoActivity
                    // opens with the raw idea info and the activity source.
                    if (controlParam != null && !TextUtils.isEmpty(controlParam?.destinationUrl)) {
                        val rq: RouteRequest = PageRouter.from(this@VideoEditEffectActivity).url(controlParam?.destinationUrl)
                        rq.putExtra("export_video", EditParamsUtils.toExportVideo(mEditParams!!.videoIdeaInfo))
                        rq.putExtra("publish_video_edit_params", mEditParams!!)
                        rq.start()
                    } else {
                        val rq: RouteRequest = PageRouter.from(this@VideoEditEffectActivity).activity(PublishVideoActivity::class.java)
                        rq.putExtra("publish_video_idea_info", mEditParams!!.videoIdeaInfo)
                        rq.putExtra("publish_video_edit_params", mEditParams!!)
                        rq.putExtra("activity_source", mActivitySource)
                        rq.start()
                    }
                }
            }
        })
    }

    /**
     * Called by a presenter through the view interface. Besides hiding the entry now, the flag
     * keeps later visibility changes and swipes from bringing filters back.
     */
    override fun hideFilterFeature() {
        needHideFilter = true
        findViewById<TextView>(R.id.azm).visibility = View.GONE
    }

    override fun initData() {
        val param: Serializable? = intent.getSerializableExtra("edit_param")
        // Without edit_param the screen closes at once. The return stops every later step that
        // would dereference mEditParams.
        if (param == null) {
            finish()
            return
        }

        // control_param is optional; the type check leaves controlParam null when it is missing or
        // of another type.
        if (intent.getSerializableExtra("control_param") is VideoControlParam) {
            controlParam = intent.getSerializableExtra("control_param") as VideoControlParam
        }
        mEditParams = param as EditParams
        recordUseMusic = mEditParams?.musicParam?.fromRecord == true
        // Exactly one volume slider is enabled: play-with for music from the recording, origin
        // otherwise. onActivityResult can enable play-with later when music is picked.
        if (recordUseMusic) {
            findViewById<VolumeView>(R.id.enb).setOriginVolumeEnable(false)
            findViewById<VolumeView>(R.id.enb).setPlayWithVolumeEnable(true)
        } else {
            findViewById<VolumeView>(R.id.enb).setOriginVolumeEnable(true)
            findViewById<VolumeView>(R.id.enb).setPlayWithVolumeEnable(false)
        }

        // initVideoView starts playback, so mEditParams and recordUseMusic must already be set
        // here.
        initVideoView()
        requestPresenter?.request(true, false)
        // The source is read after playback starts. It is only used later, when the publish click
        // opens PublishVideoActivity.
        mActivitySource = intent.getIntExtra("activity_source", 0)
    }

    override fun initPresenter() {
        requestPresenter = RequestPresenterImpl()
        requestPresenter?.attachView(this)

        senseMePresenter = SenseMePresenterImpl()
        senseMePresenter?.attachView(this)
        senseMePresenter?.initEffect(this, 2)
    }

    /**
     * Sets up the player from the stored video: data source, rotation, a size correction for
     * landscape video, scale, default volumes, and the play listener. Then it starts playback.
     */
    private fun initVideoView() {
        findViewById<SensePlayerView>(R.id.elg).reset()
        findViewById<SensePlayerView>(R.id.elg).setPublishTimeDuration(40L)
        findViewById<SensePlayerView>(R.id.elg).setRotation(mEditParams!!.rotation)
        // Missing video info falls back to an empty path and zero size. A zero width skips the
        // landscape correction below.
        val path: String = mEditParams!!.videoIdeaInfo?.video?.path ?: ""
        val width: Int = mEditParams!!.videoIdeaInfo?.video?.width ?: 0
        val height: Int = mEditParams!!.videoIdeaInfo?.video?.height ?: 0

        findViewById<SensePlayerView>(R.id.elg).setDataSource(path, width, height, mEditParams!!.rotation.toInt())
        //横竖校正
        if (width > height && width > 0) {
            // Multiplying before the integer division keeps precision. A 1920x1080 video on a
            // 1080-wide screen gives 1080*1080/1920 = 607.
            val screenRadio = DensityUtils.getScreenWidth() * height / width
            // The view is only shortened when the fitted height is under three quarters of the
            // screen height. For example, 607 against a 2340 screen is about 0.26, so the height
            // becomes 607.
            if (screenRadio.toFloat() / DensityUtils.getScreenHeight(this) < 0.75f) {
                findViewById<SensePlayerView>(R.id.elg).layoutParams.height = screenRadio
            }
        }
        // Scale is only applied when the video is rotated; with rotation 0 the view keeps its
        // default scale.
        if (mEditParams!!.rotation != 0f) {
            findViewById<SensePlayerView>(R.id.elg).scaleX = mEditParams!!.scale
            findViewById<SensePlayerView>(R.id.elg).scaleY = mEditParams!!.scale
        }
        // Guarantees a volume model exists, so the slider callbacks and clearPlayWithMusic have
        // somewhere to write.
        if (mEditParams!!.musicVolumeModel == null) {
            mEditParams!!.musicVolumeModel = MusicVolumeModel(1.0f, 0.0f)
        }
        // The video always starts at full volume, whatever originVolume holds. playVideoWithMusic
        // mutes it later when recordUseMusic is set.
        val volume: Float = 1f
        findViewById<SensePlayerView>(R.id.elg).setVolume(volume)
        findViewById<SensePlayerView>(R.id.elg).playEventListener = playEventListener
        startPlayVideo()
    }

    /**
     * Keeps playback inside the trim range. Progress past endDuration triggers onComplete, and a
     * start before startDuration is pushed forward to it.
     */
    private val playEventListener = object : SensePlayerView.PlayEventListener {
        override fun onProgress(position: Long) {
            if (mEditParams!!.editDuration != null) {
                if (position >= mEditParams!!.editDuration!!.endDuration) {
                    onComplete()
                }
            }
        }

        override fun onError() {

        }

        override fun onPrepared() {

        }

        override fun onPause() {

        }

        override fun onReset() {

        }

        // Loops playback: seeks to the trim start (0 when there is no trim) and replays through
        // startPlayVideo, so music restarts as well.
        override fun onComplete() {
            findViewById<SensePlayerView>(R.id.elg).seekTo(mEditParams!!.editDuration?.startDuration ?: 0L)
            startPlayVideo()
        }

        override fun onStart() {
            // Corrects a start that lands before the trim start by seeking to it, and logs the
            // wrong position.
            if (mEditParams!!.editDuration != null) {
                if (findViewById<SensePlayerView>(R.id.elg).currentPosition() < mEditParams!!.editDuration!!.startDuration) {
                    findViewById<SensePlayerView>(R.id.elg).seekTo(mEditParams!!.editDuration!!.startDuration)
                    ErrorLogger.log(EffectLogger.instance.logTag(), "wrong position ${findViewById<SensePlayerView>(R.id.elg).currentPosition()} with start position ${mEditParams!!.editDuration!!.startDuration}")
                }
            }
        }
    }

    /**
     * Runs only when both a trim range and music are set. If the player is missing it creates one;
     * if the track id changed it reloads; if it is the same track it restarts only when stopped or
     * playing past position 1000. Then the video is seeked to the trim start and played.
     */
    private fun playVideoWithMusic() {
        if (mEditParams!!.editDuration != null) {
            if (mEditParams!!.musicParam != null) {
                if (musicPlayer == null) {
                    setUpMusicPlayer(mEditParams!!.musicParam!!, true)
                    ErrorLogger.log(EffectLogger.instance.logTag(), "初始化播放伴音")
                } else if (!TextUtils.equals(musicId, mEditParams?.musicParam?.id)) {
                    setUpMusicPlayer(mEditParams!!.musicParam!!, false)
                    ErrorLogger.log(EffectLogger.instance.logTag(), "更换播放伴音")
                } else {
                    if (musicPlayer!!.isPlaying()) {
                        // A same-track player still near the beginning is left running, so music
                        // already at or under 1000 is not restarted.
                        if (musicPlayer!!.currentPosition() > 1000) {
                            musicPlayer!!.start()
                            ErrorLogger.log(EffectLogger.instance.logTag(), "重播伴音")
                        }
                    } else {
                        musicPlayer!!.start()
                        ErrorLogger.log(EffectLogger.instance.logTag(), "重播伴音")
                    }
                }
                findViewById<SensePlayerView>(R.id.elg).seekTo(mEditParams!!.editDuration!!.startDuration)
                // Music that came from the recording replaces the video's own sound, so the video
                // is muted before it starts.
                if (recordUseMusic) {
                    findViewById<SensePlayerView>(R.id.elg).setVolume(0f)
                }
                findViewById<SensePlayerView>(R.id.elg).start()
            }
        }
    }

    /**
     * isCreate builds a fresh player with the no-op status listener; otherwise the existing player
     * is stopped before the new track is loaded into it.
     */
    private fun setUpMusicPlayer(musicParamModel: MusicParamModel, isCreate: Boolean) {
        if (isCreate) {
            musicPlayer = MusicPlayer(MusicPlayerStatusListener())
        } else {
            musicPlayer?.stop()
        }
        val musicItem = KLVideoMusicItem()
        // Null id and path become empty strings. musicId then holds the empty string, which the id
        // comparison in playVideoWithMusic treats as a real value.
        musicItem.mId = musicParamModel.id ?: ""
        musicItem.duration = musicParamModel.time
        musicItem.url = musicParamModel.filePath ?: ""
        // The track does not loop; the onComplete loop restarts it together with the video
        // instead.
        musicItem.loop = false
        // The player starts at full volume, not the play-with slider value.
        musicPlayer?.setVolume(1f)
        musicId = musicItem.mId
        musicPlayer?.load(musicItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles successful results for request 1000; a cancelled result leaves the current
        // music untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data != null) {
                // Takes the returned MusicParamModel, or null when serial_obj is missing or null.
                // A non-null value enables the play-with slider; null tears the music down.
                mEditParams!!.musicParam =
                        data.getSerializableExtra("serial_obj") as MusicParamModel?
                if (mEditParams!!.musicParam != null) {
                    findViewById<VolumeView>(R.id.enb).setPlayWithVolumeEnable(true)
                } else {
                    clearPlayWithMusic()
                }
                ErrorLogger.log(EffectLogger.instance.logTag(), "onActivityResult: " + JsonUtils.toJson(mEditParams!!.musicParam))
                // When musicParam is null this does nothing, because playVideoWithMusic needs both
                // music and a trim range.
                playVideoWithMusic()
            } else {
                findViewById<VolumeView>(R.id.enb).setPlayWithVolumeEnable(false)
                clearPlayWithMusic()
            }
        }
    }

    /**
     * Resets everything tied to the music: disables the slider, zeroes the stored play-with
     * volume, drops musicParam, and frees the player. Setting it to null makes the next
     * playVideoWithMusic build a new one.
     */
    private fun clearPlayWithMusic() {
        findViewById<VolumeView>(R.id.enb).setPlayWithVolumeEnable(false)
        mEditParams!!.musicVolumeModel?.playWithVolume = 0f
        mEditParams!!.musicParam = null
        musicPlayer?.pause()
        musicPlayer?.release()
        musicPlayer = null
    }

    /**
     * Back never leaves the screen directly. Only the dialog's confirm button calls the
     * superclass, which abandons the edit.
     */
    override fun onBackPressed() {
        val dialogData = DialogFactory.createDialog(this, null, "是否放弃此次编辑？", "取消", "放弃")
        dialogData.setDismissOnClick(true)
        dialogData.setOnConfirmListener(object : DialogListeners.DialogClickListener {
            override fun onClick() {
                super@VideoEditEffectActivity.onBackPressed()
            }
        })
        dialogData.show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        MusicPlayerConfig.instance.setMode(0)
    }

    override fun onDestroy() {
        // Releases both players and unregisters from EventBus before the superclass tears the
        // activity down.
        findViewById<SensePlayerView>(R.id.elg).release()
        musicPlayer?.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Pauses video and music together so they stay in step when the screen is left.
     */
    override fun onPause() {
        findViewById<SensePlayerView>(R.id.elg).pause()
        musicPlayer?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.applyStatusBarStyle(this)
        // If the video is not already playing, playback restarts after 300. Any position before
        // the trim start is first moved up to it.
        if (!findViewById<SensePlayerView>(R.id.elg).isPlaying) {
            findViewById<SensePlayerView>(R.id.elg).postDelayed(object : Runnable {
                override fun run() {
                    val startTime = mEditParams?.editDuration?.startDuration ?: 0L
                    if (findViewById<SensePlayerView>(R.id.elg).currentPosition() < startTime) {
                        findViewById<SensePlayerView>(R.id.elg).seekTo(startTime)
                    }
                    startPlayVideo()
                }
            }, 300L)
        }
    }

    /**
     * Music playback needs both musicParam and editDuration. Otherwise only the video starts, with
     * no trim seek.
     */
    fun startPlayVideo() {
        if (mEditParams!!.musicParam != null && mEditParams!!.editDuration != null) {
            playVideoWithMusic()
        } else {
            findViewById<SensePlayerView>(R.id.elg).start()
        }
    }

    companion object
}
