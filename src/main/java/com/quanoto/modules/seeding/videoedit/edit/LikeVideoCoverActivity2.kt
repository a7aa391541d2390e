/*
 * Lets the user choose a video cover frame inside the edit range, show it in a square image over a
 * muted, almost transparent player, and return it when "done" is tapped. Frames arrive in three
 * ways: setSeekBitmap passes thumbnail frames, queryImgAsync fetches a bitmap in the background
 * when a thumbnail's bitmap is gone, and a one-shot real-time listener armed by seekVideoDuration
 * captures the frame after a seek. Whichever path runs last sets mBitmap and mVideoCoverAtTime.
 * The done handler reads them to save a PNG, fill the cache manager, and then route onward, set a
 * result, or hand the video info back for upload. Upload progress comes back through
 * onReceiveValue.
 */
package com.quanoto.modules.seeding.videoedit.edit

import android.view.View
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel
import java.util.HashMap

/**
 * 点赞视频封面页
 */

@com.quanoto.annotation.page.PageName(name = "likeVideoCover")
class LikeVideoCoverActivity2 : LikeVideoEditActivity(), android.webkit.ValueCallback<Any?> {
    /**
     * Cover time in milliseconds: frame times are divided by 1000 and then clamped to at least
     * 3000 ms before the end of the edit range.
     */
    private var mVideoCoverAtTime = 0L


    /**
     * Null until a frame arrives; while it is null, the done button only shows a toast.
     */
    private var mBitmap: android.graphics.Bitmap? = null
    /**
     * Holds the seek target until the first real-time callback after a seek, then becomes -1, so
     * each seek queries a single frame.
     */
    private var mDuration = 0L
    override fun initPresenter() {
        mFetchFramePresenter = com.quanoto.modules.seeding.videoedit.edit.presenter.FetchFramePresenterImpl(false)
        mFetchFramePresenter?.attachView(this as com.quanoto.modules.brick.base.mvp.MvpView)
        mTrancodePresenter = com.quanoto.modules.seeding.videoedit.edit.presenter.TranscodePresenterImpl()
        mTrancodePresenter?.attachView(this as com.quanoto.modules.brick.base.mvp.MvpView)
    }

    override fun getFrameCount(): Int {
        // Integer count of thumbnails that fit the screen width minus 10 dp on each side. With
        // 1080 px at 3x density the space is 1080 - 60 = 1020; if getFrameWidth returned 60, that
        // gives 17 frames.
        return (app.util.DensityUtils.getScreenWidth() - app.util.DensityUtils.dpToPx(10.0f) * 2) / com.quanoto.modules.seeding.videoedit.VideoEditConfig2.FrameDistanceCalculator.getFrameWidth()
    }

    override fun inflateLayoutId(): Int {
        return com.quanoto.seeding.SeedingR.SeedingLayoutRes.like_activity_video_cover
    }

    override fun initView() {
        super.initView()
        // The player is nearly invisible here, so the cover image laid over it shows the chosen
        // frame instead of live playback.
        mVideoView.alpha = 0.01f
        mCoverImage?.visibility = android.view.View.VISIBLE
        // Sizes the cover image as a square as wide as the screen.
        mCoverImage?.layoutParams?.width = app.util.DensityUtils.getScreenWidth()
        mCoverImage?.layoutParams?.height = app.util.DensityUtils.getScreenWidth()
        mPlayIv?.visibility = android.view.View.GONE
        mTimeOfVideoText?.visibility = android.view.View.GONE
        mTimeSelectText.text = "拖动可选择封面"
        mSelectAreaView.setHiddleMove(true)
        findViewById<android.widget.TextView>(com.quanoto.seeding.SeedingR.SeedingIdRes.right_text).apply {
            text = "完成"

        }
        mProgressContainer.visibility = View.VISIBLE
    }

    override fun bindView() {
        super.bindView()
        mVideoView.setVolume(0f)
        // Horizontal scrolling is turned off, so the thumbnail strip stays fixed at the
        // getFrameCount frames.
        mThumbImageRecyclerview.layoutManager = object : android.support.v7.widget.LinearLayoutManager(this, android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        findViewById<android.widget.TextView>(com.quanoto.seeding.SeedingR.SeedingIdRes.right_text).setOnClickListener {
            if (mBitmap == null) {
                app.util.ToastUtils.show("封面图生成中，请稍等再点击完成")
                return@setOnClickListener
            }

            // Writes the current cover bitmap to a PNG file and keeps the returned path for the
            // cache and the result map.
            val path = com.quanoto.base.util.BitmapUtil.saveToFile(mBitmap!!, "png")
            if (path?.isEmpty() == true) {
                app.util.ToastUtils.show("封面图生成中，请稍等再点击完成")
                return@setOnClickListener
            }
            // Records the chosen time and file on the video info, then stores the same info, cover
            // path and video path in the cache manager singleton before leaving.
            mEditParams.videoIdeaInfo?.editParams?.videoCoverAtTime = mVideoCoverAtTime
            mEditParams.videoIdeaInfo?.likeCoverImgPath = path
            com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager.getInstance().cacheCoverImage(
                    path,
                    mEditParams.videoIdeaInfo)
            com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
                    .getInstance().videoIdeaInfo = mEditParams.videoIdeaInfo
            com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
                    .getInstance().setCoverImagePath(
                            path)
            com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager
                    .getInstance().videoPath = mEditParams.videoIdeaInfo?.video?.path
            // When uploadVideo is set, the video info is returned for upload instead of the cover
            // path.
            if (uploadVideo) {
                uploadVideo()
            } else {
                val intent = android.content.Intent()
                val map = HashMap<String, Any?>()
                // HashMap is Serializable, so the map can travel as the "_flutter_result_" intent
                // extra.
                map["coverImageUrl"] = path
                intent.putExtra(
                        "_flutter_result_",
                        map as java.io.Serializable)

                // Routing to mDestUrl happens only when no "action" extra was passed and a
                // destination URL exists; every other case returns the map as the activity result.
                if (android.text.TextUtils.isEmpty(
                                this@LikeVideoCoverActivity2.intent?.getStringExtra("action"))) {
                    if (!android.text.TextUtils.isEmpty(mDestUrl)) {
                        // Needs mGoodsModel to be non-null whenever mDestUrl is set, or the !!
                        // throws.
                        map["goodsModel"] = mGoodsModel!!
                        val bundle = android.os.Bundle()
                        bundle.putString("flutterRouterParamsJsonMap",
                                com.quanoto.base.util.json.JsonUtil.toJSONString(map))
                        com.quanoto.core.center.router.Router.from(this).url(mDestUrl).extras(bundle).start()
                        // FinishEditEvent is posted 500 ms after the route has started, not at
                        // once.
                        com.quanoto.core.task.TaskExecutor2.getInstance().postDelayed(Runnable {
                            de.greenrobot.event.EventBus.getDefault().post(
                                    com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent())
                        }, 500)
                    } else {
                        setResult(android.app.Activity.RESULT_OK, intent)
                    }
                } else {
                    setResult(android.app.Activity.RESULT_OK, intent)
                }
                finish()
            }
        }
    }


    override fun initFetchTime(count: Int, time: Long) {
        // The edit range is in milliseconds and frames are addressed in microseconds, so
        // 2000..12000 ms becomes 2,000,000..12,000,000 for the fetch.
        mFetchFramePresenter?.fetchFrames(mEditParams.editDuration!!.startDuration * 1000L,
                mEditParams.editDuration!!.endDuration * 1000L,
                count)
    }

    override fun initEditDuration(duration: Long) {

    }


    override fun initVideoView() {
        super.initVideoView()
        // The volume is set to zero here, in bindView and in startPlayVideo, so each path that
        // sets up or starts the player stays muted.
        mVideoView.setVolume(0f)
    }

    private fun onFetchFrameSuccess(bitmap: android.graphics.Bitmap, model: com.quanoto.modules.seeding.videoedit.model.FrameImageModel) {
        mBitmap = bitmap
        mCoverImage?.setImageBitmap(mBitmap)
        mVideoView.alpha = 0.01f
        mCoverImage?.visibility = android.view.View.VISIBLE
        // Example: with endDuration 10000 and timeAt 8,500,000 µs the time is 8500 ms; 10000 -
        // 8500 = 1500 is under 3000, so the time becomes 7000.
        mVideoCoverAtTime = model.timeAt / 1000L
        if (mEditParams.editDuration!!.endDuration - mVideoCoverAtTime < 3000L)
            mVideoCoverAtTime = mEditParams.editDuration!!.endDuration - 3000L
    }

    private fun queryImgAsync(frameModel: com.quanoto.modules.seeding.videoedit.model.FrameImageModel) {
        // getFrameBitmap runs on the scheduler given to subscribeOn, and the result is delivered
        // on the main thread. Errors are dropped, so the cover stays as it was.
        io.reactivex.Observable.just(frameModel)
                .map({ it: FrameImageModel ->
                    return@map mFetchFramePresenter?.getFrameBitmap(it, false)
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.aks())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ bitmap: android.graphics.Bitmap? ->
                    onFetchFrameSuccess(bitmap!!, frameModel)
                }, { _: Throwable -> })
    }

    override fun seekVideoDuration(duration: Long, enabled: Boolean) {
        super.seekVideoDuration(duration, enabled)
        // When enabled, a one-shot capture is armed for after the seek. When disabled, the cover
        // is cleared and the player is fully shown, which blocks done until a new frame arrives.
        if (enabled) {
            mDuration = duration
            mVideoView.setOnCurrentRealTimeListener(duration
            ) { time ->
                if (mDuration >= 0) {
                    mDuration = -1
                    val frameModel = com.quanoto.modules.seeding.videoedit.model.FrameImageModel(time * 1000L)
                    frameModel.width = 720
                    frameModel.height = 1080
                    queryImgAsync(frameModel)
                }
            }
        } else {
            mBitmap = null
            mCoverImage?.visibility = android.view.View.GONE
            mVideoView.alpha = 1f
        }
    }

    override fun showSelectTimeText(time: Long) {
    }


    override fun startPlayVideo(play: Boolean) {
        super.startPlayVideo(play)
        mVideoView.setVolume(0f)
    }


    private var mMissFrame: com.quanoto.modules.seeding.videoedit.model.FrameImageModel? = null
    override fun setSeekBitmap(missFrame: com.quanoto.modules.seeding.videoedit.model.FrameImageModel) {
        // The first frame to arrive hides the progress container that initView showed.
        if (mProgressContainer.visibility == View.VISIBLE) {
            mProgressContainer.visibility = View.GONE
        }
        val bitmapReference = missFrame.bitmapReference
        val bitmap = bitmapReference?.get()
        val reference = missFrame.bitmapReference
        val figureBitmap = reference?.get()
        // The thumbnail's bitmap is used directly only if its reference still holds an unrecycled
        // bitmap. Otherwise the frame is kept in mMissFrame and fetched in the background.
        if (bitmap != null && figureBitmap != null && !figureBitmap.isRecycled) {
            mMissFrame = null
            mCoverImage?.setImageBitmap(missFrame.bitmapReference?.get())
            mBitmap = missFrame.bitmapReference?.get()
        } else {
            this.mMissFrame = missFrame
            queryImgAsync(missFrame)
        }
        // Same 3000 ms clamp as onFetchFrameSuccess, so the time set here and the time set after
        // an async fetch agree.
        mVideoCoverAtTime = missFrame.timeAt / 1000L
        if (mEditParams.editDuration!!.endDuration - mVideoCoverAtTime < 3000L)
            mVideoCoverAtTime = mEditParams.editDuration!!.endDuration - 3000L
    }

    private var mInit: Boolean = false
    override fun onPublishAction(time: Long): Boolean {
        // On the first publish action only, if the texture view already has a bitmap, playback
        // stops and the player becomes fully visible; later calls go straight to the base class.
        if (!mInit) {
            if (textureView.bitmap != null) {
                stopPlayVideo()
                mVideoView.alpha = 1f
            }
            mInit = true
        }
        return super.onPublishAction(time)
    }

    override fun getStatisticPageType(): String {
        return "like_set_cover"
    }


    fun getCoverImg() {
        val view = textureView
        // Takes the texture view's current content as the cover bitmap.
        mBitmap = view.bitmap
        mCoverImage?.setImageBitmap(view.bitmap)
    }

    override fun onReceiveValue(value: Any?) {
        // Casts the untyped callback value to the list of upload infos and passes it to the typed
        // overload.
        onReceiveValue(value as MutableList<PublishVideoIdeaInfo>?)
    }

    fun uploadVideo() {
        // Marks the info as upload-only for a like publish with title "h5", then returns it in the
        // result map; no upload starts here.
        mEditParams.videoIdeaInfo?.uploadOnly = true
        mEditParams.videoIdeaInfo?.mIsLikePublish = true
        mEditParams.videoIdeaInfo?.title = "h5"
        val intent = android.content.Intent()
        val map = HashMap<String, Any?>()
        map["videoInfo"] = mEditParams.videoIdeaInfo
        intent.putExtra(
                "_flutter_result_",
                map as java.io.Serializable)
        setResult(android.app.Activity.RESULT_OK, intent)
        finish()
    }


    @android.annotation.SuppressLint("SetTextI18n")
    fun onReceiveValue(it: MutableList<PublishVideoIdeaInfo>?) {
        // A null list throws and an empty list is ignored; only the last entry drives the display.
        if (it!!.size > 0) {
            val publishVideoIdeaInfo: PublishVideoIdeaInfo = it[it.size - 1]
            when (publishVideoIdeaInfo.status) {
                1 -> {
                    // Status 1 maps transProgress 0..100 onto the first 20% of the bar, with 1% as
                    // the floor; 50 gives 0.5 * 0.2 * 100 = 10%.
                    var progress = (publishVideoIdeaInfo.transProgress / 100.0f * 0.2f * 100.0f).toInt()
                    if (progress == 0)
                        progress = 1
                    mProgressText.text = "视频上传" + progress + "%"
                }
                // Statuses 6 and 9 end the wait: the callback is removed from LikePublishHelper2,
                // the final progress is shown, and the activity finishes with the publish data.
                6,
                9 -> {
                    com.quanoto.modules.seeding.likepublishhelper.LikePublishHelper2.getInstance()
                            .removeCallback(this)
                    showVideoPublishInfo(publishVideoIdeaInfo)
                    finishByPublishData(publishVideoIdeaInfo)
                }
                else -> {
                    showVideoPublishInfo(publishVideoIdeaInfo)
                }
            }
        }
    }

    private fun showVideoPublishInfo(videoIdeaInfo: PublishVideoIdeaInfo) {
        // Overall progress is a fixed 20%, plus up to 60% for the video, plus up to 20% for
        // images, capped at 100. With video at 50, one extra image uploaded out of two in total
        // and no cover URL: 0.3 + 0.2 + 0.1 = 60%.
        val videoProgress = videoIdeaInfo.mLikeUploadVideoProgress / 100.0f * 0.6f
        // The image total counts the cover plus each extra image path.
        val imgTotal = if (com.quanoto.base.util.collections.CollectionUtils.isEmpty(videoIdeaInfo.extraImgPaths)) 1 else videoIdeaInfo.extraImgPaths.size + 1
        var successSize = videoIdeaInfo.mExtraImgUrlList.size
        if (com.quanoto.base.util.StringUtils.isNotBlank(videoIdeaInfo.mLikeCoverImgUrl)) {
            successSize++
        }
        var videoImgProgress = successSize.toFloat() / imgTotal * 0.2f + (0.2f + videoProgress)
        if (videoImgProgress > 1.0f)
            videoImgProgress = 1.0f
        videoImgProgress *= 100.0f
        mProgressText.text = "视频上传" + videoImgProgress.toInt() + "%"
    }

    private fun finishByPublishData(videoIdeaInfo: PublishVideoIdeaInfo) {
        val intent = android.content.Intent()
        val map = HashMap<String, Any?>()
        map["aliVideoId"] = videoIdeaInfo.aliVideoId
        map["coverImgUrl"] = videoIdeaInfo.mLikeCoverImgUrl ?: ""
        // The duration is divided by 1000 for durationSeconds. dynamicImgStartMillisecond carries
        // the clamped cover time.
        map["durationSeconds"] = videoIdeaInfo.video.duration / 1000
        map["dynamicImgStartMillisecond"] = mVideoCoverAtTime
        map["width"] = videoIdeaInfo.video.width
        map["height"] = videoIdeaInfo.video.height
        intent.putExtra(
                "_flutter_result_",
                map as java.io.Serializable)
        setResult(android.app.Activity.RESULT_OK, intent)
        finish()
    }

    // Reads the player's private TextureView through reflection.
    private val textureView: android.view.TextureView
        get() {
            // This runs on every access. getDeclaredField looks only at the view's runtime class,
            // so mTextureView must be declared on that exact class, or NoSuchFieldException is
            // thrown.
            val declaredField = Class.forName(findViewById<com.quanoto.media.video.VideoPlayerView>(
                    com.quanoto.seeding.SeedingR.SeedingIdRes.video_view)
                    .javaClass.name)
                    .getDeclaredField("mTextureView")
            declaredField.isAccessible = true
            return declaredField.get(findViewById<com.quanoto.media.video.VideoPlayerView>(
                    com.quanoto.seeding.SeedingR.SeedingIdRes.video_view)) as android.view.TextureView
        }
}
