/*
 * Lets the user trim a clip, preview it and send the result on to another page. initView finds the
 * views, bindView styles and wires the top-right button, and initData reads the destination URL
 * and the goods and topic maps from the launching intent. A tap on the play button toggles
 * playback and its icon through mPlay, and a seek resets both to the playing state. When
 * onOriginVideoJump runs and the range is 30 seconds or shorter, it caches the range, length and a
 * PNG of the first frame in LikeVideoCacheManager, then sends them as JSON to the page at
 * mDestUrl.
 */
package com.quanoto.modules.seeding.videoedit.edit

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.annotation.page.PageName
import app.core.task.TaskSwitchManager
import androidx.lifecycle.Lifecycle
import io.reactivex.subjects.BehaviorSubject
import app.util.BitmapUtils
import com.quanoto.base.util.ColorUtils
import app.util.ViewUtils3
import app.util.DensityUtils
import app.util.ToastUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.core.center.router.Router
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
import com.quanoto.modules.seeding.videoedit.VideoEditConfig2
import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.SeedingR
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.netease.transcoding.MediaMetadata
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.File

@PageName("likeVideoEdit")
open class LikeVideoEditActivity2 : VideoEditActivity(), TaskSwitchManager.TaskSwitchListener,
        IVideoEditContact.IVideoEditView {
    private var mCoverImage: ImageView? = null
    /**
     * Route opened by onOriginVideoJump. It is read from the "destUrl" intent extra and may be
     * null.
     */
    var mDestUrl: String? = null
    var mGoodsModel: Map<String, Any>? = null
    private var mPlayIv: ImageView? = null
    private var mTimeOfVideoText: TextView? = null
    var mTopicModel: Map<String, Any>? = null
    /**
     * True while the icon shows like_video_play. Each tap flips it, and needSeekVideoDuration sets
     * it back to true.
     */
    private var mPlay = true

    /**
     * A BehaviorSubject replays its most recent lifecycle event to each new subscriber.
     */
    override val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the right-side slide animation applies to this opening.
        overridePendingTransition(SeedingR.SeedingAnimRes.translate_right_in_300, SeedingR.SeedingAnimRes.translate_right_out_300)
        super.onCreate(savedInstanceState)
    }

    override fun inflateLayoutId(): Int {
        return SeedingR.SeedingLayoutRes.like_activity_video_edit
    }

    override fun initView() {
        super.initView()
        mTimeOfVideoText = findViewById<TextView>(SeedingR.SeedingIdRes.time_of_video_text)
        mPlayIv = findViewById<ImageView>(SeedingR.SeedingIdRes.play_iv)
        // Raises the play button above its sibling views so the cover or video cannot hide it.
        mPlayIv?.bringToFront()
        mCoverImage = findViewById<ImageView>(SeedingR.SeedingIdRes.cover_image)
        mPlayIv?.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View?) {
                ClickTracker.trackClick(view)
                // The state before the click decides the action. From paused it resumes with
                // startPlayVideo(false), and from playing it stops. mPlay is flipped only after
                // the icon is set.
                if (!mPlay) {
                    startPlayVideo(false)
                    mPlayIv?.setImageResource(SeedingR.SeedingDrawableRes.like_video_play)
                } else {
                    stopPlayVideo()
                    mPlayIv?.setImageResource(SeedingR.SeedingDrawableRes.bg_like_video_play_pause)
                }
                mPlay = !mPlay
            }
        })
        mThumbImageRecyclerview!!.setNoFirstFrameMargin(true)
        mThumbImageRecyclerview!!.setNoEndFrameMargin(true)
    }

    override fun onTransVideoGenerate(metaData: MediaMetadata.MetaData?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        super.initData()
        mDestUrl = intent?.getStringExtra("destUrl")
        // An unchecked cast: a missing extra gives null, but a serializable extra that is not a
        // Map throws ClassCastException here.
        mGoodsModel = intent?.getSerializableExtra("goodsModel") as Map<String, Any>?
        mTopicModel = intent?.getSerializableExtra("topicModel") as Map<String, Any>?
    }

    override fun bindView() {
        super.bindView()
        findViewById<TextView>(SeedingR.SeedingIdRes.right_text).setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View?) {
                ClickTracker.trackClick(view)
                // The safe call means a tap does nothing while mTrancodePresenter is null.
                mTrancodePresenter?.transcode(mEditParams)
            }
        })
        val rightText = findViewById<TextView>(SeedingR.SeedingIdRes.right_text)
        // The button is fixed at 23dp by 62dp with 14dp rounded corners in a solid yellow fill and
        // border, and black text.
        rightText.layoutParams?.height = DensityUtils.dpToPx(23.0f)
        val rightText2 = findViewById<TextView>(SeedingR.SeedingIdRes.right_text)
        rightText2.layoutParams?.width = DensityUtils.dpToPx(62.0f)
        findViewById<TextView>(SeedingR.SeedingIdRes.right_text).setTextColor(resources.getColor(SeedingR.SeedingColors.text_color_black))
        val yellow = ColorUtils.parseColor("#F7CD00", -256)
        val radius = DensityUtils.dpToPx(14.0f).toFloat()
        val radii = floatArrayOf(radius, radius, radius, radius)
        val rightText3 = findViewById<TextView>(SeedingR.SeedingIdRes.right_text)
        rightText3.background = ViewUtils3.createRoundedBackground(yellow, 0, yellow, radii)
    }

    /**
     * Any seek first resets the button to its playing icon and state, then defers the decision to
     * the base class.
     */
    override fun needSeekVideoDuration(duration: Long): Boolean {
        mPlayIv?.setImageResource(SeedingR.SeedingDrawableRes.like_video_play)
        mPlay = true
        return super.needSeekVideoDuration(duration)
    }

    override fun adjustMask() {
        val rect = Rect()
        // The strip's on-screen visible bounds and the selection rect together tell mUnselectLayer
        // which region to redraw.
        mThumbImageRecyclerview!!.getGlobalVisibleRect(rect)
        mUnselectLayer!!.updateView(rect, mSelectAreaView!!.getSelectRect())
    }

    private fun getFirstFrame(): Bitmap? {
        // A missing edit range or video path falls back to 0 ms and "", and the empty path makes
        // getTimeFrame return null.
        val frameModel = getFrameModel(mEditParams.editDuration?.startDuration ?: 0L)
        val path = mEditParams.videoIdeaInfo?.video?.path ?: ""
        return getTimeFrame(path, frameModel, false)
    }

    private fun getFrameModel(timeAt: Long): FrameImageModel {
        val model = FrameImageModel(timeAt)
        model.width = VideoEditConfig2.getFrameImageWidth()
        model.height = VideoEditConfig2.getFrameImageHeight()
        // Only a positive time clears firstFrame. At 0 it keeps the constructor's value.
        if (timeAt > 0L) {
            model.firstFrame = false
        }
        return model
    }

    private fun getTimeFrame(path: String, frameImageModel: FrameImageModel, scaled: Boolean): Bitmap? {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val file = File(path)
        // When the file is missing, no data source is set, the frame call below throws, and the
        // catch turns that into null.
        if (file.exists()) {
            mediaMetadataRetriever.setDataSource(file.absolutePath)
        }
        try {
            if (Build.VERSION.SDK_INT >= 27 && scaled) {
                return mediaMetadataRetriever.getScaledFrameAtTime(frameImageModel.timeAt, 3, frameImageModel.width, frameImageModel.height)
            }
            // timeAt is in milliseconds, and getFrameAtTime takes microseconds. Option 3 is
            // MediaMetadataRetriever.OPTION_CLOSEST, which picks the nearest frame rather than the
            // nearest sync frame.
            var frameAtTime = mediaMetadataRetriever.getFrameAtTime(frameImageModel.timeAt * 1000L, 3)
            if (frameAtTime != null && frameAtTime.width > 0 && frameAtTime.height > 0) {
                val matrix = Matrix()
                // This is the smaller of the two ratios, so the frame fits inside the target box
                // and keeps its aspect. For example, a 1080x1920 frame fitted to 180x320 gives
                // min(0.1667, 0.1667).
                val scale = (frameImageModel.width.toFloat() / frameAtTime.width)
                        .coerceAtMost(frameImageModel.height.toFloat() / frameAtTime.height)
                // With scaled false, as in getFirstFrame, the frame is returned at its native
                // size.
                if (scaled) {
                    matrix.postScale(scale, scale)
                    frameAtTime = Bitmap.createBitmap(frameAtTime, 0, 0, frameAtTime.width, frameAtTime.height, matrix, false)
                }
                return frameAtTime
            }
        } catch (th: Throwable) {
            LogUtils.logException(th)
        } finally {
            // The release failure is caught on its own so it cannot replace the bitmap already
            // being returned.
            try {
                mediaMetadataRetriever.release()
            } catch (th: Throwable) {
                LogUtils.logException(th)
            }
        }
        return null
    }

    override fun onOriginVideoJump() {
        // Writes the current trim back onto the idea info before that object is cached below.
        mEditParams.videoIdeaInfo?.editParams = mEditParams
        val endDuration = mEditParams.editDuration?.endDuration ?: 0L
        // Clips longer than 30 seconds are not accepted
        if (endDuration - (mEditParams.editDuration?.startDuration ?: 0L) > 30000L) {
            ToastUtils.show("暂不支持30秒以上的视频，请调整时长")
        } else {
            // The PNG is written even when getFirstFrame returned null, so coverPath may be null.
            // It becomes "" in the map.
            val coverPath = BitmapUtils.saveBitmapPng(getFirstFrame(), "png")
            LikeVideoCacheManager.getInstance().saveVideoCover(coverPath, mEditParams.videoIdeaInfo)
            LikeVideoCacheManager.getInstance().setVideoIdeaInfo(mEditParams.videoIdeaInfo)
            LikeVideoCacheManager.getInstance().setCoverPath(coverPath)
            LikeVideoCacheManager.getInstance().setVideoPath(mEditParams.videoIdeaInfo?.video?.path)
            val hashMap = HashMap<String, Any>()
            hashMap["videoPath"] = mEditParams.videoIdeaInfo?.video?.path ?: ""
            // A missing range is sent as -1 here, but the duration below treats missing values as
            // 0.
            hashMap["videoStartTime"] = mEditParams.editDuration?.startDuration ?: -1L
            hashMap["videoEndTime"] = mEditParams.editDuration?.endDuration ?: -1L
            hashMap["coverImageUrl"] = coverPath ?: ""
            val endDuration2 = mEditParams.editDuration?.endDuration ?: 0L
            // Integer division drops any partial second. For example, 2500 to 32500 ms gives 30000
            // / 1000 = 30.
            hashMap["videoDuration"] = (endDuration2 - (mEditParams.editDuration?.startDuration ?: 0L)) / 1000L
            intent.putExtra("_flutter_result_", hashMap)
            // The `!!` throws here if the intent carried no goodsModel, before any navigation.
            hashMap["goodsModel"] = mGoodsModel!!
            hashMap["topicModel"] = mTopicModel ?: HashMap<String, Any>()
            val bundle = Bundle()
            // The whole map travels as one JSON string under a single bundle key.
            bundle.putString("flutterRouterParamsJsonMap", JsonUtils.toJSONString(hashMap))
            Router.from(this).url(mDestUrl).putExtras(bundle).start()
        }
    }

    /**
     * Any FinishEditEvent closes this screen. The event's content and nullability are ignored.
     */
    fun onEventMainThread(finishEditEvent: FinishEditEvent?) {
        finish()
    }

    override fun updateSeekDesc(position: Long) {
        // Shows the position over the total as "mm:ss/mm:ss". For example, 5000 and 62000 ms give
        // "00:05/01:02".
        val desc = getFormatTime(position) + "/" + getFormatTime(getTotalTime())
        mTimeOfVideoText?.text = desc
    }

    private fun getFormatTime(time: Long): String {
        val seconds = time / 1000L % 60L
        // Minutes never wrap into hours, so 3725000 ms formats as "62:05".
        val minutes = (time / 1000L).toInt() / 60
        return (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" + (if (seconds < 10L) "0$seconds" else seconds.toString())
    }

    private fun getTotalTime(): Long {
        // Uses the video view's current duration in milliseconds.
        return mVideoView.duration.toLong()
    }

    override fun getStatisticPageType(): String {
        return "like_edit_video"
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-1109769989)
            ReportUtil.addClassCallTime(-133834585)
            ReportUtil.addClassCallTime(-1180659840)
        }
    }
}
