/*
 * Runs the video trimming screen. It gathers EditParams from the launching intent or from the
 * like-video cache, builds an edit window over the clip, asks FetchFramePresenter for thumbnail
 * frames, and wires up the speed tabs, the thumbnail strip and the selection handles. Every
 * handler reads and moves mEditParams.editDuration, which holds start, end and duration in
 * source-clip milliseconds. Shown lengths and the min/max limits are those values divided by the
 * current speed rate. Scrolls and drags shift that window and then seek through seekVideoDuration,
 * which throttles repeated seeks. updateSeekDesc, initVideoView and setSeekBitmap are open hooks
 * with empty bodies here.
 */
package com.quanoto.modules.seeding.videoedit.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.edit.event.StopEditEvent
import com.quanoto.modules.seeding.videoedit.edit.widget.SelectAreaView
import com.quanoto.modules.seeding.videoedit.edit.widget.SpeedTabView
import com.quanoto.modules.seeding.videoedit.edit.widget.ThumbImageRecyclerView
import com.quanoto.modules.seeding.videoedit.edit.widget.UnselectLayerView
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel
import com.quanoto.modules.seeding.videoedit.model.MusicParamModel
import com.quanoto.modules.seeding.videoedit.model.SpeedTabData
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration
import com.quanoto.modules.seeding.videomusic.model.KLAudioManager
import com.bradelor.title.TitleLayout
import de.greenrobot.event.EventBus
import app.core.task.TaskSwitchManager
import app.util.DensityUtils
import app.util.ToastUtils
import com.quanoto.base.util.ActivityUtils
import com.quanoto.modules.seeding.videoedit.VideoEditConfig2
import com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
import app.core.modules.seeding.videoedit.speed.SpeedTabPrefs
import app.core.modules.seeding.videoedit.presenter.FetchFrameView
import app.core.modules.seeding.videoedit.presenter.FetchFramePresenter
import app.core.modules.seeding.videoedit.presenter.TranscodePresenter
import app.core.modules.seeding.videoedit.presenter.stats.EditStats
import app.core.modules.seeding.videoedit.presenter.impl.FetchFramePresenterImpl
import app.core.modules.tools.time.TimeDelta
import com.quanoto.R
import com.quanoto.media.video.VideoPlayerView
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Also receives frame results as FetchFrameView and app foreground/background switches as
 * TaskSwitchListener. onCreate registers it with TaskSwitchManager and EventBus, and onDestroy
 * unregisters both.
 */
open class VideoEditActivity : BaseCompatActivity(), FetchFrameView, TaskSwitchManager.TaskSwitchListener {
    // 是否是上传视频
    var uploadVideo: Boolean = false
    /**
     * Playback offset inside the selected window, set to the window span times the indicator
     * progress. startPlayVideo(false) and scroll end add it to startDuration, so playback resumes
     * at the same relative spot.
     */
    var cachePlayOffset: Long = 0;
    // 是否需要滑动条联动视频
    open fun needSeekVideoDuration(startDuration: Long): Boolean {
        return true
    }

    companion object

    /**
     * Shared edit state that every handler reads and rewrites. initData or a cache entry may
     * replace the whole object, so a reference to it must not be held across those calls.
     */
    var mEditParams: EditParams = EditParams()
    var mPlayVideoIcon: ImageView? = null

    var mSpeedChooseTab: SpeedTabView? = null
    var mTimeSelectText: TextView? = null
    var mAdjustSpeedBtn: TextView? = null
    var mRotateBtn: TextView? = null
    var mThumbImageRecyclerview: ThumbImageRecyclerView? = null
    var mUnselectLayer: UnselectLayerView? = null
    var mSelectAreaView: SelectAreaView? = null

    var mFetchFramePresenter: FetchFramePresenter? = null
    var mTrancodePresenter: TranscodePresenter? = null
    var controlParam: VideoControlParam? = null
    /**
     * Lower and upper limits for the selected length as shown to the user, in milliseconds after
     * dividing by the speed rate. Both stay 0 until initDataInner loads them from
     * VideoEditConfig2.
     */
    @JvmField
    var minEditDurationMillSecond: Long = 0
    var maxEditDurationMillSecond: Long = 0
    private var mAudioManager: KLAudioManager? = null
    /**
     * lastSeekPosition and timeDelta together throttle seekVideoDuration: they record where and
     * when the last accepted seek happened.
     */
    var lastSeekPosition: Long = 0
    val timeDelta = TimeDelta()
    private val completeTimeDelta = TimeDelta()

    var mVideoLoadingText: TextView? = null
    private var transcodeState: Int = 0  //整个转码的状态，0未开始，2已完成
    var mVideoLoading: TextView? = null
    var mProgressText: TextView? = null
    var mProgressContainer: FrameLayout? = null
    // 视频预览
    lateinit var mVideoView: VideoPlayerView

    /**
     * Sources are tried in order: a full EditParams extra replaces the defaults, and otherwise
     * only the idea info extra is taken. control_param is read only when it has the expected type.
     */
    override fun initData() {
        if (intent.getSerializableExtra("publish_video_edit_param") != null) {
            mEditParams = intent.getSerializableExtra("publish_video_edit_param") as EditParams
        } else if (intent.getSerializableExtra("publish_video_idea_info") != null) {
            mEditParams.videoIdeaInfo = intent.getSerializableExtra("publish_video_idea_info") as PublishVideoIdeaInfo
        }
        if (intent.getSerializableExtra("control_param") is VideoControlParam) {
            controlParam = intent.getSerializableExtra("control_param") as VideoControlParam
        }
        intent.run {
            uploadVideo = getBooleanExtra("upload_video", false)
            // When the data string is an http link, its minDuration and maxDuration query values
            // become the window start and end, and the like-video cache decides the rest. A
            // missing parameter or a non-numeric value throws and ends the block early, keeping
            // whatever was assigned before it.
            if (!TextUtils.isEmpty(dataString) && dataString?.startsWith("http") == true) {
                try {
                    val minDurationStr = android.net.Uri.parse(intent.dataString).getQueryParameter("minDuration")!!
                    val maxDurationStr = android.net.Uri.parse(intent.dataString).getQueryParameter("maxDuration")!!
                    // The safe calls skip these assignments when no editDuration exists yet.
                    mEditParams.editDuration?.run {
                        startDuration = minDurationStr.toLong()
                    }
                    mEditParams.editDuration?.run {
                        endDuration = maxDurationStr.toLong()
                    }
                    LikeVideoCacheManager.getInstance().run {
                        loadCache()
                    }
                    if ( mEditParams.videoIdeaInfo ==  null) {
                        mEditParams.videoIdeaInfo = PublishVideoIdeaInfo()
                    }
                    // A cached EditParams replaces the whole object and drops the start and end
                    // set just above. Otherwise only the cached video info is used; if that is
                    // null, initDataInner closes the screen.
                    if (
                        LikeVideoCacheManager.getInstance().getCachedVideoInfo()?.editParams != null) {
                        mEditParams = LikeVideoCacheManager.getInstance().getCachedVideoInfo()?.editParams!!
                    } else {
                        mEditParams.videoIdeaInfo = LikeVideoCacheManager.getInstance().getCachedVideoInfo()
                    }
                } catch (e: Exception) {

                }
            }
            // 押品聚合页
            mEditParams.videoAggregationTagData = controlParam?.tagData
            // Runs with the intent as receiver but changes only activity state, and asks for
            // frames because this is a first load.
            initDataInner(true)
        }
        //隐藏速度调节组件
        if (controlParam?.hideSpeedAndRotateChoice == true) {
            mAdjustSpeedBtn!!.visibility = View.GONE
            mRotateBtn!!.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the edit state for the current idea info; needFetchTime false skips requesting
     * frames, as after transcoding. The config limits load before initEditDuration because it
     * compares against the maximum. The speed resets to the standard tab before any value divided
     * by the speed rate is shown.
     */
    private fun initDataInner(needFetchTime: Boolean) {
        // With no idea info nothing can be edited, so the screen closes.
        mEditParams.videoIdeaInfo ?: run {
            finish()
            return
        }
        getIntent().getSerializableExtra("publish_bg_music_info")?.run {
            mEditParams.musicParam = this as MusicParamModel
        }
        minEditDurationMillSecond = VideoEditConfig2.getMinEditDuration()
        maxEditDurationMillSecond = VideoEditConfig2.getMaxEditDuration()
        mFetchFramePresenter?.setVideoInfo(mEditParams.videoIdeaInfo!!)
        initVideoView()
        val duration = mEditParams.videoIdeaInfo!!.video.duration
        initEditDuration(duration)
        // 初始化速度
        mEditParams.speedTabData = SpeedTabData(0, "标准")
        // 初始选择时间
        showSelectTimeText(getRealDuration(mEditParams.editDuration!!.initSelectDuration))
        val frameCount = getFrameCount()
        // Width of the thumbnail strip in pixels; onScrolled divides by it to turn scroll pixels
        // into milliseconds.
        mEditParams.totalDistance = frameCount * VideoEditConfig2.FrameDistanceCalculator.getFrameWidth()
        if (needFetchTime) {
            initFetchTime(frameCount, duration)
        }
    }

     fun stopPlayVideo() {
    }

    /**
     * The base version only moves the seek description: to the window start when fromStart is
     * true, and otherwise to start plus cachePlayOffset, so a paused position is kept.
     */
    open fun startPlayVideo(fromStart: Boolean) {
        if (mEditParams.editDuration == null) return
        if (fromStart) {
            updateSeekDesc(mEditParams.editDuration!!.startDuration)
        } else {
            updateSeekDesc(cachePlayOffset + mEditParams.editDuration!!.startDuration)
        }
    }

    /**
     * 获取时间
     */
    open fun initFetchTime(frameCount: Int, duration: Long) {
        // Requests frameCount frames across the whole clip, from 0 to the duration scaled by 1000.
        mFetchFramePresenter?.fetchFrames(0, 1000 * duration, frameCount)
    }

    /**
     * Ten frames cover the initially selected span, plus ten for each further span of that length,
     * using integer division. Example: duration 45000 and initSelectDuration 15000 give (30000 *
     * 10) / 15000 + 10 = 30. Returns 10 while the window or the speed is not yet set.
     */
    open fun getFrameCount(): Int {
        if (mEditParams.editDuration == null || mEditParams.speedTabData == null) return 10
        val duration = mEditParams.editDuration!!.duration
        val selectDuration = mEditParams.editDuration!!.initSelectDuration
        return (((duration - selectDuration) * 10) / selectDuration).toInt() + 10
    }

    /**
     * Converts source-clip milliseconds into shown milliseconds by dividing by the speed rate and
     * truncating. Example: 30000 at rate 2 gives 15000.
     */
    fun getRealDuration(duration: Long): Long {
        return (duration / getSpeedRate()).toLong()
    }

    /**
     * 获取真实的时间
     */
    fun getVideoDuration(): Long {
        mEditParams.editDuration ?: run {
            return minEditDurationMillSecond
        }
        return (mEditParams.editDuration!!.duration / getSpeedRate()).toLong()
    }


    /**
     * The drag handlers multiply this back by the speed rate, so a handle's x maps to a fraction
     * of the initial selection in source time.
     */
    fun getVideoInitSelectDuration(): Long {
        mEditParams.editDuration ?: run {
            return minEditDurationMillSecond
        }
        return (mEditParams.editDuration!!.initSelectDuration / getSpeedRate()).toLong()
    }


    /**
     * When isScrolled is false, a seek is dropped if timeDelta shows at most 1500 elapsed and
     * either under 500 has elapsed or the position is within 500 of the last accepted one.
     * Example: last seek at 10000, 800 elapsed, new position 10200 is dropped; at 1600 elapsed it
     * passes. Callers passing true, such as user progress changes, are never throttled.
     */
    open fun seekVideoDuration(position: Long, isScrolled: Boolean = false) {
        if (!isScrolled) {
            if (timeDelta.elapsed() < 500 || Math.abs(lastSeekPosition - position) < 500) {
                if (timeDelta.elapsed() <= 1500) {
                    return
                }
            }
        }
        // Only an accepted seek updates the description and restarts the throttle window.
        updateSeekDesc(position)
        lastSeekPosition = position
        timeDelta.reset()
    }


    open fun updateSeekDesc(position: Long) {

    }

    open fun initVideoView() {

    }

    /**
     * Releases what onCreate and initPresenter set up, and cancels any transcode in progress,
     * before the base teardown.
     */
    override fun onDestroy() {
        mTrancodePresenter?.cancel()
        mAudioManager?.pause()
        mFetchFramePresenter?.release()
        EventBus.getDefault().unregister(this)
        TaskSwitchManager.getInstance().unregister(this)
        super.onDestroy()
    }



    open fun setSeekBitmap(imageModel: FrameImageModel) {

    }

    // 允许发布
    open fun onPublishAction(publishPosition: Long): Boolean {
        return true
    }

    // 前往原片
    open fun onOriginVideoJump() {

    }

    /**
     * Builds the window from the clip length and the maximum edit length. A clip that fits uses
     * its own duration for every length argument; a longer clip has the maximum in place of all
     * but the first.
     */
    open fun initEditDuration(duration: Long) {
        if (duration <= maxEditDurationMillSecond) {
            // 可编辑的初始化时间为时间
            mEditParams.editDuration = VideoEditDuration(duration, duration, 0, duration)
        } else {
            // 如果时长大于最大时长，那么可编辑的时间为最大时长
            mEditParams.editDuration = VideoEditDuration(duration, maxEditDurationMillSecond, 0, maxEditDurationMillSecond)
        }
    }


    /**
     * Takes shown milliseconds and prints seconds with one decimal; for example 12345 becomes
     * 已选取12.3s.
     */
    open fun showSelectTimeText(millSecond: Long) {
        val timeText = formatFloat(millSecond / 1000.0f)
        mTimeSelectText!!.text = "已选取${timeText}s"
    }

    fun formatFloat(value: Float): String {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%1$.1f", value)
    }

    override fun initPresenter() {
        mFetchFramePresenter = FetchFramePresenterImpl()
        mFetchFramePresenter?.attachView(this)
    }

    override fun getStatisticPageType(): String {
        return "communityVideoclipPage"
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_video_edit
    }

    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    /**
     * Looks up every view the handlers use. Later !! dereferences depend on this running first,
     * which bindView ensures by calling it before it attaches any listener.
     */
    open fun initView() {
        mPlayVideoIcon = findViewById(R.id.play_video)
        mVideoLoadingText = findViewById(R.id.video_loading_text)
        mSpeedChooseTab = findViewById(R.id.speed_choose_tab)
        mTimeSelectText = findViewById(R.id.video_time_select)
        mAdjustSpeedBtn = findViewById(R.id.video_adjust_speed)
        mRotateBtn = findViewById(R.id.video_rotate)
        mThumbImageRecyclerview = findViewById(R.id.thumb_image_recyclerview)
        mUnselectLayer = findViewById(R.id.unselect_layer);
        mSelectAreaView = findViewById(R.id.select_area)
        mVideoLoading = findViewById(R.id.video_loading)
        mProgressText = findViewById(R.id.progress_text)
        mProgressContainer = findViewById(R.id.progress_container)
        mVideoView = findViewById(R.id.video_view)
    }

    /**
     * 绑定view与数据
     */

    override fun bindView() {
        initView()
        // A new speed is refused when the clip would play shorter than the minimum at that speed.
        // Once accepted, the window restarts at 0 and ends at the clip end or at the maximum
        // scaled by the rate, whichever is earlier; frames, selection, mask and playback are then
        // reset. Example: a 60000 ms clip, a 30000 maximum and weight 2 give a shown length of
        // 30000, not above the maximum, so the end is 60000.
        mSpeedChooseTab!!.setOnSpeedChooseListener(object : SpeedTabView.SpeedChooseListener {
            override fun onSpeedChoose(view: View, item: SpeedTabData, position: Int) {
                if (mEditParams.editDuration == null) return
                val videoRealDuration: Float = mEditParams.editDuration!!.duration / item.getSpeedWeight()
                // 检测时间是否大于下限
                if (videoRealDuration < minEditDurationMillSecond) {
                    ToastUtils.show("原视频时长不可低于${formatFloat(minEditDurationMillSecond / 1000 * item.getSpeedWeight())}s")
                    return
                }
                //点击选中
                mSpeedChooseTab!!.onTabChoose(item)
                stopPlayVideo()
                // speedTabData must be set before the getVideoDuration and getSpeedRate calls
                // below so that they use the new rate.
                mEditParams.speedTabData = item
                mEditParams.editDuration!!.startDuration = 0
                //如果原视频时长大于最大时间，那么编辑的时长为最大时长
                if (getVideoDuration() > maxEditDurationMillSecond) {
                    mEditParams.editDuration!!.endDuration = (maxEditDurationMillSecond * getSpeedRate()).toLong()
                    mEditParams.editDuration!!.initSelectDuration = mEditParams.editDuration!!.endDuration
                } else {
                    mEditParams.editDuration!!.endDuration = mEditParams.editDuration!!.duration
                    mEditParams.editDuration!!.initSelectDuration = mEditParams.editDuration!!.endDuration
                }
                showSelectTimeText(getRealDuration(mEditParams.editDuration!!.initSelectDuration))
                // 计算时间
                val frameCount = getFrameCount()
                mEditParams.totalDistance = frameCount * VideoEditConfig2.FrameDistanceCalculator.getFrameWidth()
                // Frames are fetched again because getFrameCount changes with the new
                // initSelectDuration.
                mFetchFramePresenter?.fetchFrames(0, mEditParams.editDuration!!.duration * 1000, frameCount)
                mSelectAreaView!!.reset()
                mSelectAreaView!!.mProgress = 0f
                updateSeekDesc(0)
                adjustMask()
                startPlayVideo(true)
            }
        })
        mThumbImageRecyclerview!!.setThumbImageListener(object : ThumbImageRecyclerView.ThumbImageListener {
            override fun onSeekFrame(imageModel: FrameImageModel) {
                setSeekBitmap(imageModel)
            }

            override fun onLoadFrame(imageModel: FrameImageModel) {
                // 请求帧数图
                mFetchFramePresenter?.fetchFrame(imageModel)
            }

            // Stores the indicator's offset within the window, so scrolling shifts the window but
            // keeps the same relative play point.
            override fun onScrollStart() {
                stopPlayVideo()
                cachePlayOffset = ((mEditParams.editDuration!!.endDuration - mEditParams.editDuration!!.startDuration) * mSelectAreaView!!.mProgress).toLong()
            }

            // Resumes at the shifted window start plus the stored offset.
            override fun onScrollEnd() {
                val seekToPosition = cachePlayOffset + mEditParams.editDuration!!.startDuration
                updateSeekDesc(seekToPosition)
                startPlayVideo(false)
            }

            // Turns scroll pixels into a proportional shift of the whole window across the clip.
            // Example: duration 45000, totalDistance 3000 and a scroll of 100 move both start and
            // end by 1500. The seek at the end is not marked as scrolled, so it is throttled.
            override fun onScrolled(scrollDistance: Int) {
                if (scrollDistance == 0 || mEditParams.totalDistance <= 0 || mEditParams.editDuration == null) {
                    return
                }
                adjustMask()
                val duration = (scrollDistance * mEditParams.editDuration!!.duration / mEditParams.totalDistance).toInt()
                mEditParams.editDuration!!.startDuration += duration
                mEditParams.editDuration!!.endDuration += duration
                // The window is shifted back inside the clip, keeping its span: start at 0 or end
                // at duration.
                if (mEditParams.editDuration!!.startDuration < 0) {
                    mEditParams.editDuration!!.endDuration -= mEditParams.editDuration!!.startDuration
                    mEditParams.editDuration!!.startDuration = 0
                } else if (mEditParams.editDuration!!.endDuration > mEditParams.editDuration!!.duration) {
                    mEditParams.editDuration!!.startDuration -= mEditParams.editDuration!!.endDuration - mEditParams.editDuration!!.duration
                    mEditParams.editDuration!!.endDuration = mEditParams.editDuration!!.duration
                }
                val realOffset = cachePlayOffset + mEditParams.editDuration!!.startDuration
                seekVideoDuration(realOffset)
            }
        })
        // 设置可以拖动的长度
        mSelectAreaView!!.contentTotalLength = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70)

        mSelectAreaView!!.setSelectAreaListener(object : SelectAreaView.SelectAreaListener {
            // Resetting lastSeekPosition makes the next unscrolled seek compare against 0 rather
            // than the drag's last position.
            override fun onDragEnd() {
                startPlayVideo(false)
                lastSeekPosition = 0

            }

            // Progress is a fraction of the window: with start 10000, end 25000 and progress 0.4,
            // the offset is 6000 and the seek target 16000. The description is updated even when
            // the seek is skipped or throttled.
            override fun onProgressChanged(progress: Float, fromUser: Boolean) {
                // 根据进度设定当前的显示进度
                mEditParams.editDuration?.run {
                    cachePlayOffset = ((endDuration - startDuration) * progress).toLong()
                    val seekDuration = cachePlayOffset + mEditParams.editDuration!!.startDuration
                    /**
                     ***********播放前 提前处理seek操作*************
                     */
                    if (needSeekVideoDuration(seekDuration)) {
                        seekVideoDuration(seekDuration, fromUser)
                    }
                    updateSeekDesc(seekDuration)
                }
            }

            // x is a fraction of the initial selection. Multiplying by the speed rate cancels the
            // division in getVideoInitSelectDuration, so with initSelectDuration 15000 an x of 0.1
            // moves the start by 1500 source ms at any speed. The start is kept at least the
            // minimum length, in source time, before the end and is never below 0.
            override fun onLeftDrag(x: Float) {
                if (x == 0f) {
                    return
                }
                stopPlayVideo()
                val xOffset = x * getSpeedRate()
                mEditParams.editDuration?.run {
                    val startOrigin = startDuration
                    val endOrigin = endDuration
                    startDuration = Math.min((endOrigin - (minEditDurationMillSecond * getSpeedRate()).toInt()).toLong(),
                            startOrigin + (getVideoInitSelectDuration() * xOffset).toLong())
                    mEditParams.editDuration!!.startDuration = max(0L, startDuration)
                    seekVideoDuration(startDuration)
                    val duration = getRealDuration(endDuration - startDuration)
                    // The shown length is then checked against both limits. When it reaches a
                    // limit, the start is pinned to end minus that limit in source time, the limit
                    // is shown, and a StopEditEvent is posted with true as its first flag; the
                    // second flag is true for the lower limit and false for the upper.
                    if (duration <= minEditDurationMillSecond) {
                        startDuration = endOrigin - (minEditDurationMillSecond * getSpeedRate()).toInt()
                        showSelectTimeText(minEditDurationMillSecond)
                        EventBus.getDefault().post(StopEditEvent(true, true))
                    } else if (duration >= maxEditDurationMillSecond) {
                        startDuration = endOrigin - (maxEditDurationMillSecond * getSpeedRate()).toInt()
                        showSelectTimeText(maxEditDurationMillSecond)
                        EventBus.getDefault().post(StopEditEvent(true, false))
                    } else {
                        showSelectTimeText(duration)
                    }

                }
            }

            // Mirrors onLeftDrag for the end. The end stays at least the minimum length past the
            // original start and never passes the clip end. Hitting a limit pins the end to start
            // plus that limit and posts StopEditEvent with false as the first flag.
            override fun onRightDrag(x: Float) {
                if (x == 0f) {
                    return
                }
                stopPlayVideo()
                val xOffset = x * getSpeedRate()
                mEditParams.editDuration?.run {
                    val startOrigin = startDuration
                    val endOrigin = endDuration
                    endDuration = max((startOrigin + (minEditDurationMillSecond * getSpeedRate()).toInt()).toLong(),
                            endOrigin + (getVideoInitSelectDuration() * xOffset).toLong())
                    mEditParams.editDuration!!.endDuration = min(mEditParams.editDuration!!.duration, mEditParams.editDuration!!.endDuration)
                    seekVideoDuration(endDuration)
                    val duration = getRealDuration(endDuration - startDuration)
                    if (duration <= minEditDurationMillSecond) {
                        endDuration = startOrigin + (minEditDurationMillSecond * getSpeedRate()).toInt()
                        showSelectTimeText(minEditDurationMillSecond)
                        EventBus.getDefault().post(StopEditEvent(false, true))
                    } else if (duration >= maxEditDurationMillSecond) {
                        endDuration = startOrigin + (maxEditDurationMillSecond * getSpeedRate()).toInt()
                        showSelectTimeText(maxEditDurationMillSecond)
                        EventBus.getDefault().post(StopEditEvent(false, false))
                    } else {
                        showSelectTimeText(duration)
                    }
                }
            }

            override fun onIndicatorTouch(fromUser: Boolean) {
            }
            override fun onDragStart() {
                stopPlayVideo()
            }

            // 振动反馈
            override fun onEdgeReached(isEnd: Boolean) {
                // Gives a 300 ms one-shot buzz, using VibrationEffect on API 26 and above and the
                // older vibrate(long) below it. Failures from the vibrator service are only
                // logged.
                try {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(300)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLimitReached(isFrist: Boolean) {
                // Same buzz as onEdgeReached.
                try {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(300)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Any change of the selection rectangle redraws the mask.
            override fun onAreaChanged() {
                adjustMask()
            }
        })
        // Toggles the speed tabs and saves the choice in SpeedTabPrefs, so the screen opens with
        // the same visibility next time. INVISIBLE keeps the tabs' layout space.
        mAdjustSpeedBtn!!.setOnClickListener {
            if (mSpeedChooseTab!!.visibility == View.VISIBLE) {
                mSpeedChooseTab!!.visibility = View.INVISIBLE
                SpeedTabPrefs.setSpeedTabVisible(false)
            } else {
                mSpeedChooseTab!!.visibility = View.VISIBLE
                SpeedTabPrefs.setSpeedTabVisible(true)
            }

        }
        mSpeedChooseTab!!.setVisibility(if (SpeedTabPrefs.isSpeedTabVisible()) View.VISIBLE else View.INVISIBLE)
        // The play icon resumes from the stored offset, not from the window start.
        mPlayVideoIcon!!.setOnClickListener {
            startPlayVideo(false)
        }

        findViewById<TextView>(R.id.kavideo_confirm).setOnClickListener {
            // Hands the whole EditParams to the transcode presenter when one is set.
            mTrancodePresenter?.transcode(mEditParams)
        }
        // 关闭页面
        (findViewById<TitleLayout>(R.id.title_view).findViewWithTag<View>(16)).setOnClickListener {
            onBackPressed()
        }
        // 拦截进度遮罩上的点击
        mProgressContainer!!.setOnClickListener { }
    }

    // 调节蒙层大小
    open fun adjustMask() {
        // Gives the unselected layer both the visible thumbnail rectangle and the selection
        // rectangle so it can redraw; called after anything that moves either one.
        mUnselectLayer!!.updateView(mThumbImageRecyclerview!!.getShowRect(), mSelectAreaView!!.getSelectRect())
    }


    /**
     * Speed weight of the chosen tab, or 1 when none is chosen. Source-time durations are divided
     * by it for display, and shown limits are multiplied by it to go back to source time.
     */
    fun getSpeedRate(): Float {
        return if (mEditParams.speedTabData == null) {
            1f
        } else {
            mEditParams.speedTabData?.getSpeedWeight()!!
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        EditStats.tracker.clear("edit_progress_")
        // A new intent without idea info is ignored; frame tracking under the "edit_progress_"
        // prefix is cleared before reloading.
        mEditParams.videoIdeaInfo = intent.getSerializableExtra("publish_video_idea_info") as? PublishVideoIdeaInfo ?: return
        initDataInner(true)
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.setupWindow(this)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A result carrying the _flutter_result_ extra is passed back to this screen's caller as
     * RESULT_OK; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data?.getSerializableExtra("_flutter_result_") != null) {
            setResult(Activity.RESULT_OK, data)
        }
    }

    /**
     * Background music follows the app: it pauses when the app goes to the background and resumes
     * in the foreground.
     */
    override fun onTaskSwitchToBackground() {
        mAudioManager?.pause()
    }

    override fun onTaskSwitchToForeground() {
        mAudioManager?.resume()
    }





    /**
     * Keeps the screen on while editing. The audio manager and both registrations made here are
     * released in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mAudioManager = KLAudioManager(this, null)
        TaskSwitchManager.getInstance().register(this)
        EventBus.getDefault().register(this)
    }

     /**
      * Shows the progress overlay, whose empty click listener keeps taps from reaching the screen
      * underneath.
      */
     open fun onTranscodeProgress(progress: Int) {
        mProgressContainer!!.visibility = View.VISIBLE
        mProgressText!!.text = "视频合成中 $progress%"
    }

     /**
      * Marks transcoding as done, hides the loading and progress views, and reloads with the
      * transcoded idea info without fetching frames again.
      */
     open fun onTranscodeFinish(publishVideoIdeaInfo: PublishVideoIdeaInfo) {
        transcodeState = 2
        mVideoLoading!!.visibility = View.GONE
        mProgressContainer!!.visibility = View.GONE
        mEditParams.videoIdeaInfo = publishVideoIdeaInfo
        initDataInner(false)
    }

    /**
     * The -1 check means the first successful frame's sizeStatus stays for the rest of the
     * screen's life.
     */
    override fun onFetchFrameSuccess(frameImage: FrameImageModel) {
        // 下一次就不需要赋值入size
        if (mEditParams.sizeStatus == -1) {
            mEditParams.sizeStatus = frameImage.sizeStatus
        }
        mThumbImageRecyclerview?.updateImageModel(frameImage)
        adjustMask()
    }

    override fun onFrameInitSuccess(frameImages: MutableList<FrameImageModel>) {
        mThumbImageRecyclerview?.setImageModels(frameImages)
    }



    override fun onFetchFrameFailed(msg: String) {
    }


    /**
     * The size reported by the frame presenter goes into the idea info's video, and is dropped
     * when no idea info is loaded.
     */
    override fun onFetchVideoSize(width: Int, height: Int) {
        if (mEditParams.videoIdeaInfo != null) {
            mEditParams.videoIdeaInfo!!.video.width = width
            mEditParams.videoIdeaInfo!!.video.height = height
        }
    }

}
