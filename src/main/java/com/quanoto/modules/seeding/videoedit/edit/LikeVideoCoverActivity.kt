/*
 * Lets the user pick one video frame as a cover image, then either returns the saved cover path,
 * opens a destination page, or returns upload data. The video view is kept almost transparent
 * behind a cover image. Dragging the selection seeks the video, and the first real-time callback
 * of each drag fetches a frame in the background; the frame becomes mBitmap and sets
 * mVideoCoverAtTime. Confirming saves mBitmap as a PNG and caches it through LikeVideoCacheManager
 * before choosing the exit path. As a ValueCallback the activity receives upload status lists and
 * turns the last entry into progress text or a final result.
 */
package com.quanoto.modules.seeding.videoedit.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.webkit.ValueCallback
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.quanoto.R
import com.quanoto.media.video.VideoPlayerView
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel
import core.app.base.util.DensityUtil
import core.app.base.util.ImageUtil
import com.quanoto.base.util.StringUtils
import core.app.base.util.ToastUtil
import com.quanoto.base.util.collections.CollectionUtils
import core.app.framework.router.core.PageRouter
import core.app.framework.router.core.RouteRequest
import task.TaskExecutor
import core.app.modules.seeding.upload.VideoUploadManager
import core.app.modules.seeding.videoedit.LikeVideoCacheManager
import core.app.modules.seeding.videoedit.VideoEditConfig
import core.app.modules.seeding.videoedit.presenter.impl.FetchFramePresenterImpl
import core.app.modules.seeding.videoedit.presenter.impl.TranscodePresenterImpl
import core.app.statistics.annotation.PageInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@PageInfo(pageName = "likeVideoCover")
class LikeVideoCoverActivity : LikeVideoEditActivity(), ValueCallback<Any?> {

    /**
     * Set by the first onPublishAction, so the texture check and stop-playback step run only once.
     */
    private var mInit: Boolean = false
    private var mBitmap: Bitmap? = null // 当前选中的帧
    /**
     * Milliseconds, taken from a frame's timeAt divided by 1000, and pulled back to at most
     * endDuration minus 3000.
     */
    private var mVideoCoverAtTime = 0L // 当前帧在视频的时间位置
    private var mDuration = 0L
    /**
     * Holds a frame whose cached bitmap was gone and is being fetched again; null when
     * setSeekBitmap could use a cached bitmap.
     */
    private var mMissFrame: FrameImageModel? = null


    /**
     * These overrides have empty bodies and do not call super, so no duration setup or
     * selected-time text runs on this screen.
     */
    override fun initEditDuration(totalDuration: Long) {
    }

    override fun showSelectTimeText(duration: Long) {
    }

    private fun showVideoPublishInfo(videoIdeaInfo: PublishVideoIdeaInfo) {
        // Progress weights are 60% video upload, a fixed 20%, and 20% for the image share.
        // Example: upload 50, two extraImgPaths (3 images in total), one extra URL plus a cover
        // URL (2 done) gives 0.3 + 0.2 + 2/3 * 0.2 ≈ 0.633, shown as 63%.
        var progress = 0f
        progress = videoIdeaInfo.mLikeUploadVideoProgress / 100f * 0.6f

        // 图片上传，图片分为正常图存放在extraImgPaths，和封面图存放在mLikeCoverImgUrl,因此需要将两类合并求取总图片进度
        val totalImgCount = if (CollectionUtils.isEmpty(videoIdeaInfo.extraImgPaths)) 1 else videoIdeaInfo.extraImgPaths.size + 1
        // Counts the images already uploaded: the extra image URLs, plus one when a cover URL is
        // present.
        val totalPicCount = videoIdeaInfo.mExtraImgUrlList.size + if (StringUtils.isNotEmpty(videoIdeaInfo.mLikeCoverImgUrl)) 1 else 0
        progress += 0.2f
        progress += totalPicCount.toFloat() / totalImgCount * 0.2f
        if (progress > 1f) {
            progress = 1f
        }
        val totalProgress = (progress * 100).toInt()
        mProgressText.text = "视频上传${totalProgress}%"
    }

    override fun initView() {
        super.initView()
        // Alpha 0.01 rather than GONE keeps the video view in the layout, while the square cover
        // image covers it.
        mVideoView.alpha = 0.01f
        mCoverImage?.visibility = View.VISIBLE
        mCoverImage?.layoutParams?.width = DensityUtil.screenWidth()
        mCoverImage?.layoutParams?.height = DensityUtil.screenWidth()
        mPlayIv?.visibility = View.GONE
        mTimeOfVideoText?.visibility = View.GONE
        mTimeSelectText.text = "拖动可选择封面"
        mSelectAreaView.setHiddleMove(true)
        val confirmButton = findViewById<TextView>(R.id.right_text)
        confirmButton.text = "完成"
        mProgressContainer.visibility = View.VISIBLE
    }

    override fun initVideoView() {
        super.initVideoView()
        mVideoView.setVolume(0f)
    }

    override fun bindView() {
        super.bindView()
        mVideoView.setVolume(0f)
        // The thumbnail strip cannot scroll, so all frames must fit within the screen width (see
        // getFrameCount).
        val linearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean = false

        }
        mThumbImageRecyclerview.layoutManager = linearLayoutManager
        findViewById<TextView>(R.id.right_text).setOnClickListener {
            // A local copy lets the null check smart-cast the bitmap.
            val bitmap = mBitmap
            if (bitmap == null) {
                ToastUtil.show("封面图生成中，请稍等再点击完成")
                return@setOnClickListener
            }
            val path: String = ImageUtil.saveBitmap(bitmap, "png")
            mEditParams.videoIdeaInfo?.editParams?.videoCoverAtTime = mVideoCoverAtTime
            mEditParams.videoIdeaInfo?.setLikeCoverImgPath(path)
            LikeVideoCacheManager.getInstance().cacheCover(path, mEditParams.videoIdeaInfo)
            val manager = LikeVideoCacheManager.getInstance()
            manager.videoIdeaInfo = mEditParams.videoIdeaInfo
            manager.coverPath = path
            manager.videoPath = mEditParams.videoIdeaInfo?.video?.path

            // With uploadVideo set, the activity finishes with upload-only data. Otherwise the
            // cover path goes out through the result map.
            if (uploadVideo) {
                uploadVideo()
            } else {
                val intent = Intent()
                val destParams = HashMap<String, Any>()
                destParams["coverImageUrl"] = path
                intent.putExtra("_flutter_result_", destParams)
                // With a destination URL, the map (which also needs a non-null mGoodsModel) is
                // passed as JSON to the routed page, and FinishEditEvent is posted 500 ms later.
                // Without one, the Intent becomes this activity's result.
                if (!TextUtils.isEmpty(mDestUrl)) {
                    destParams["goodsModel"] = mGoodsModel!!
                    val bundle = Bundle()
                    bundle.putString("flutterRouterParamsJsonMap", JSON.toJSONString(destParams))
                    bundle.let {
                        val routeRequest: RouteRequest = PageRouter.from(this).load(mDestUrl)
                        routeRequest.params(it)
                        routeRequest.open()
                    }
                    TaskExecutor.getInstance().postDelayed(FinishEditRunnable, 500)
                } else {
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }
    }

    /**
     * Reads the private mTextureView field of the player view by reflection. It throws if the view
     * cannot be found or the class has no such field.
     */
    fun getTextureView(): TextureView {
        val clzNeVideoView = Class.forName(findViewById<VideoPlayerView>(R.id.video_player_view)?.javaClass?.name)
        val field = clzNeVideoView.getDeclaredField("mTextureView")
        field.isAccessible = true
        return field.get(findViewById<VideoPlayerView>(R.id.video_player_view)) as TextureView
    }

    /**
     * Captures the frame currently shown on the texture into mBitmap and the cover image.
     */
    fun getCoverImg() {
        val textureView = getTextureView()
        mBitmap = textureView.bitmap
        mCoverImage?.setImageBitmap(textureView.bitmap)
    }

    /**
     * While dragging, the handler waits for the player's real-time callback at the new position
     * before fetching that frame.
     */
    override fun seekVideoDuration(duration: Long, isDragging: Boolean) {
        super.seekVideoDuration(duration, isDragging)
        if (isDragging) {
            mDuration = duration
            // During a drag only the first real-time callback fetches a frame. Setting mDuration
            // to -1 blocks the rest.
            mVideoView.setOnCurrentRealTimeListener(duration) { currentRealTime: Long ->
                if (mDuration >= 0) {
                    mDuration = -1
                    // Converts the millisecond position to timeAt units, which are 1000 times
                    // larger, because later code divides timeAt by 1000.
                    val frameImage = FrameImageModel(currentRealTime * 1000L)
                    // Asks for a fixed 720x1080 frame, whatever the source resolution.
                    frameImage.width = 720
                    frameImage.height = 1080
                    queryImgAsync(frameImage)
                }
            }
        } else {
            // On release, the chosen frame is cleared and the video shows at full opacity. A later
            // onFetchFrameSuccess or setSeekBitmap sets mBitmap again.
            mBitmap = null
            mCoverImage?.visibility = View.GONE
            mVideoView.alpha = 1f
        }
    }

    /**
     * Fetches the frame on the io scheduler and delivers it on the main thread. Errors are
     * dropped, and so is a null from fetchFrame, which RxJava turns into an error, so mBitmap
     * keeps its old value.
     */
    fun queryImgAsync(frameImage: FrameImageModel) {
        Observable.just(frameImage)
            .map { frameImageModel -> mFetchFramePresenter?.fetchFrame(frameImageModel, false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap: Bitmap -> onFetchFrameSuccess(bitmap, frameImage) }, { _: Throwable -> })
    }

    /**
     * On the first call only: if the texture already holds a frame, playback stops and the video
     * becomes fully visible.
     */
    override fun onPublishAction(progress: Long): Boolean {
        if (!mInit) {
            val textureView = getTextureView()
            if (textureView.bitmap != null) {
                stopPlayVideo()
                mVideoView.alpha = 1f
            }
            mInit = true
        }
        return super.onPublishAction(progress)
    }


    fun onFetchFrameSuccess(bitmap: Bitmap, frameImage: FrameImageModel) {
        mBitmap = bitmap
        mCoverImage?.setImageBitmap(mBitmap)
        mVideoView.alpha = 0.01f
        mCoverImage?.visibility = View.VISIBLE
        // Example: timeAt 12,500,000 gives 12500 ms. With endDuration 15000 the gap is 2500 <
        // 3000, so the value becomes 12000.
        mVideoCoverAtTime = frameImage.timeAt / 1000
        //最后3秒微动
        if (mEditParams.editDuration!!.endDuration - mVideoCoverAtTime < 3000L) {
            mVideoCoverAtTime = mEditParams.editDuration!!.endDuration - 3000L
        }
    }

    override fun startPlayVideo(isSeek: Boolean) {
        super.startPlayVideo(isSeek)
        mVideoView.setVolume(0f)
    }

    /**
     * Both presenters attach this activity as their view. The fetch presenter is built with false,
     * the same flag passed to fetchFrame.
     */
    override fun initPresenter() {
        mFetchFramePresenter = FetchFramePresenterImpl(false)
        mFetchFramePresenter?.attach(this)
        mTrancodePresenter = TranscodePresenterImpl()
        mTrancodePresenter?.attach(this)
    }

    override fun getFrameCount(): Int {
        // Example: on a 1080 px screen at density 3, dp(10) is 30, so if
        // VideoEditConfig.getFrameCount() returns 60 the result is (1080 - 60) / 60 = 17.
        return (DensityUtil.screenWidth() - DensityUtil.dp(10f) * 2) / VideoEditConfig.getFrameCount()
    }


    override fun initFetchTime(count: Int, time: Long) {
        // Converts the edit range bounds from milliseconds to timeAt units (×1000) and asks for
        // count frames across that range.
        mFetchFramePresenter?.seekFrames(mEditParams.editDuration!!.startDuration * 1000L, mEditParams.editDuration!!.endDuration * 1000L, count)
    }


    /**
     * The parameter shadows the field, so this.mMissFrame is used to store it.
     */
    override fun setSeekBitmap(mMissFrame: FrameImageModel) {
        // The first seek frame to arrive hides the progress container.
        if (mProgressContainer.visibility == View.VISIBLE) {
            mProgressContainer.visibility = View.GONE
        }
        // A bitmap is reused only if its weak reference still holds one that has not been
        // recycled. Otherwise the frame is fetched again.
        val bitmap = mMissFrame.bitmapReference?.get()
        if (bitmap == null || bitmap.isRecycled) {
            this.mMissFrame = mMissFrame
            queryImgAsync(mMissFrame)
        } else {
            this.mMissFrame = null
            mCoverImage?.setImageBitmap(bitmap)
            mBitmap = bitmap
        }
        mVideoCoverAtTime = mMissFrame.timeAt / 1000
        //最后3秒微动
        if (mEditParams.editDuration!!.endDuration - mVideoCoverAtTime < 3000L) {
            mVideoCoverAtTime = mEditParams.editDuration!!.endDuration - 3000L
        }
    }

    override fun getStatisticPageType(): String {
        return "like_set_cover"
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_like_video_cover
    }

    fun uploadVideo() {
        // Marks the info as an upload-only like publish with the title "h5", then returns that
        // object as the result.
        mEditParams.videoIdeaInfo?.isUploadOnly = true
        mEditParams.videoIdeaInfo?.setMIsLikePublish(true)
        mEditParams.videoIdeaInfo?.title = "h5"
        val intent = Intent()
        val destParams = HashMap<String, Any?>()
        destParams["videoInfo"] = mEditParams.videoIdeaInfo
        intent.putExtra("_flutter_result_", destParams)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onReceiveValue(oVideoInfoList: Any?) {
        // Unchecked cast. The typed overload expects a list of PublishVideoIdeaInfo.
        onReceiveValue(oVideoInfoList as List<PublishVideoIdeaInfo>?)
    }

    @SuppressLint("SetTextI18n")
    fun onReceiveValue(videoInfoList: List<PublishVideoIdeaInfo>?) {
        // A null list throws here. Only the last entry of a non-empty list is used.
        val size = videoInfoList!!.size
        if (size > 0) {
            val videoIdeaInfo = videoInfoList[size - 1]
            // Status 6 or 9 ends tracking: the callback is removed, the final progress is shown,
            // and the activity finishes with the publish data. Status 1 reports transcoding as up
            // to 20%.
            when (videoIdeaInfo.status) {
                6, 9 -> {
                    VideoUploadManager.getInstance().removeCallback(this)
                    showVideoPublishInfo(videoIdeaInfo)
                    finishByPublishData(videoIdeaInfo)
                }
                1 -> {
                    // Example: transProgress 50 gives 50 / 100 * 0.2 * 100 = 10%. A result of 0 is
                    // shown as 1%.
                    val progress = (videoIdeaInfo.transProgress / 100f * 0.2f * 100).toInt()
                    mProgressText.text = "视频上传${if (progress == 0) 1 else progress}%"
                }
                else -> showVideoPublishInfo(videoIdeaInfo)
            }
        }
    }


    /**
     * Returns the upload result to the caller: the video id, the cover URL (empty string if
     * missing), the duration divided by 1000, the clamped cover time, and the video size.
     */
    private fun finishByPublishData(cacheVideoIdeaInfo: PublishVideoIdeaInfo) {
        val intent = Intent()
        val destParams = HashMap<String, Any>()
        destParams["aliVideoId"] = cacheVideoIdeaInfo.aliVideoId
        destParams["coverImgUrl"] = cacheVideoIdeaInfo.mLikeCoverImgUrl ?: ""
        destParams["durationSeconds"] = cacheVideoIdeaInfo.video.duration / 1000
        destParams["dynamicImgStartMillisecond"] = mVideoCoverAtTime
        destParams["width"] = cacheVideoIdeaInfo.video.width
        destParams["height"] = cacheVideoIdeaInfo.video.height
        intent.putExtra("_flutter_result_", destParams)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
