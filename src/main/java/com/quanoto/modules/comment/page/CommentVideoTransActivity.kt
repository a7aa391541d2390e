/*
 * Shows the saving (transcoding) progress of one video picked for a comment. When the save
 * succeeds, it returns to the source page with the exported video. initData reads EditParams from
 * the intent, registers mCallback with the shared PublishVideoTranscodeManager and queues the
 * video info as a task. Each callback for that same info redraws the status views through
 * updateTransStatus. A thumbnail is shown from the stored thumb path, or generated on a background
 * task when none is stored; on failure the user can pick another video, and onDestroy removes both
 * the task and the callback.
 */
package com.quanoto.modules.comment.page

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.widget.TextView
import com.facebook.drawee.generic.RoundingParams

import com.quanoto.annotation.page.PageName
import com.quanoto.annotation.page.PageAnnotation
import app.util.AppContextHolder
import account.ServiceRegistry
import com.quanoto.base.service.comment.CommentService as CommentServiceProvider
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.core.task.AsyncTask2
import task.TaskExecutor
import com.quanoto.media.video.VideoPlayerEnvironment
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.seeding.VideoExportHelper
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.PublishVideoTranscodeManager
import com.quanoto.modules.seeding.video.layer.VideoTranscodeProgressView
import com.quanoto.modules.seeding.videoedit.VideoControlParam
import com.quanoto.modules.seeding.videoedit.model.EditParams
import com.quanoto.modules.seeding.videopicker.VideoPickerActivity
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.seeding.R
import com.bradelor.shape.ShapeTextView
import com.bradelor.title.TitleLayout
import java.io.Serializable

@PageAnnotation
@PageName(name = "CommentVideoTransPage")
class CommentVideoTransActivity : BaseCompatActivity() {

    /**
     * 返回跳转的页面
     */
    private var mBackPage: String? = null

    /**
     * 视频信息
     */
    private var mPublishVideoInfo: PublishVideoIdeaInfo? = null

    /**
     * The manager reports through this callback; only an info equal to this page's own triggers a
     * redraw, so updates for any other task are ignored.
     */
    private val mCallback = object : ValueCallback<PublishVideoIdeaInfo> {
        override fun onReceiveValue(publishVideoIdeaInfo: PublishVideoIdeaInfo?) {
            if (mPublishVideoInfo == publishVideoIdeaInfo) {
                updateTransStatus()
            }
        }
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_comment_video_trans
    }

    override fun bindView() {
        super.bindView()
        // The back control is the TitleLayout child found by view tag, and its click goes to
        // onBackPressed.
        findViewById<TitleLayout>(R.id.title_layout).findViewWithTag<View>(16).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        super.initData()
        // A missing extra, or one that is not EditParams, leaves the info null, and then no task,
        // callback or thumbnail is set up.
        val editParams = intent?.getSerializableExtra("publish_video_edit_params") as? EditParams

        // 接收返回跳转的页面
        mBackPage = intent?.data?.getQueryParameter("backpage")

        mPublishVideoInfo = editParams?.videoIdeaInfo
        // Attaches the params to the info, then clears the params' own reference back to the info,
        // so the link runs one way only.
        mPublishVideoInfo?.editParams = editParams
        mPublishVideoInfo?.editParams?.videoIdeaInfo = null
        mPublishVideoInfo?.let { videoInfo ->
            PublishVideoTranscodeManager.get().addCallback(mCallback)
            PublishVideoTranscodeManager.get().addTask(videoInfo)
            tryLoadVideoPreviewImage()
        }
    }


    private fun tryLoadVideoPreviewImage() {
        // With no stored thumb path, a frame image path is looked up by media id off the main
        // thread. A missing video or id defaults to -1, and any negative id skips the preview
        // entirely.
        if (mPublishVideoInfo?.video?.thumbPath.isNullOrEmpty()) {
            val mediaId = mPublishVideoInfo?.video?.id ?: -1L
            if (mediaId >= 0) {
                val taskExecutor = TaskExecutor.getInstance()
                val task: AsyncTask2 = object : AsyncTask2() {
                    override fun run() {
                        val thumbPath = VideoPlayerEnvironment.getCurVideoFrameImagePath(AppContextHolder.sApplication, mediaId)
                        // isAlive is checked before posting and again on the main thread, because
                        // the page may be destroyed in between; only a live page stores the path
                        // and loads the image.
                        if (this@CommentVideoTransActivity.isAlive) {
                            TaskExecutor.getInstance().postToMain(object : Runnable {
                                override fun run() {
                                    if (this@CommentVideoTransActivity.isAlive) {
                                        mPublishVideoInfo?.video?.thumbPath = thumbPath
                                        loadVideoPreviewImage()
                                    }
                                }
                            })
                        }
                    }
                }
                taskExecutor.execute(task)
            }
        } else {
            loadVideoPreviewImage()
        }
    }

    private fun loadVideoPreviewImage() {
        val thumbPath = mPublishVideoInfo?.video?.thumbPath
        if (!TextUtils.isEmpty(thumbPath)) {
            val fixThumbPath = if (!thumbPath!!.startsWith("file:")) {
                "file://$thumbPath"
            } else {
                thumbPath
            }
            if (!TextUtils.isEmpty(fixThumbPath)) {
                // The image is requested at 177 x 239 dp, with all four corners rounded by 4 dp,
                // each converted to pixels.
                val width = DensityUtils.dpToPx(177.0f)
                val height = DensityUtils.dpToPx(239.0f)
                val radius = DensityUtils.dpToPx(4.0f).toFloat()
                val roundingParams = RoundingParams()
                roundingParams.setCornersRadii(radius, radius, radius, radius)
                ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_publish_video_thumb), fixThumbPath).setRoundingParams(roundingParams), width, height)
            }
        }
    }

    // 状态：1 保存中，2 保存成功，3 保存失败
    private fun updateTransStatus() {
        // Status values other than 1, 2 and 3 leave the views as they are.
        mPublishVideoInfo?.let { videoInfo ->
            if (videoInfo.status == 2) {
                findViewById<TextView>(R.id.pb_publish_video_hint).text = "视频保存成功"
                findViewById<View>(R.id.tv_publish_video_trans_fail).visibility = View.GONE
                findViewById<ShapeTextView>(R.id.v_publish_video_re_choose).visibility = View.GONE
                findViewById<VideoTranscodeProgressView>(R.id.pb_publish_video_trans).visibility = View.GONE
                // On success, after hiding the progress, failure and re-choose views, the page
                // navigates back at once and then records the event.
                goBackToTop()
                TrackDispatcher.track(this, ResponseAction().startBuild().buildActionType("视频保存成功").commit())
            } else if (videoInfo.status == 1) {
                findViewById<TextView>(R.id.pb_publish_video_hint).text = "视频保存中，请勿关闭"
                findViewById<VideoTranscodeProgressView>(R.id.pb_publish_video_trans).visibility = View.VISIBLE
                // The progress view animates to the manager's current transProgress on each
                // status-1 update.
                findViewById<VideoTranscodeProgressView>(R.id.pb_publish_video_trans).setAnimatorProgress(videoInfo.transProgress)
            } else if (videoInfo.status == 3) {
                findViewById<TextView>(R.id.pb_publish_video_hint).text = "保存失败，请点击重试"
                findViewById<View>(R.id.tv_publish_video_trans_fail).visibility = View.VISIBLE
                findViewById<ShapeTextView>(R.id.v_publish_video_re_choose).visibility = View.VISIBLE
                findViewById<VideoTranscodeProgressView>(R.id.pb_publish_video_trans).visibility = View.GONE
                TrackDispatcher.track(this, ResponseAction().startBuild().buildActionType("视频保存失败").commit())
            }
        }
    }

    // 带上导出的视频跳回来源页面
    private fun goBackToTop() {
        // If the service returns no intent for mBackPage, or there is no video info, nothing is
        // started. Otherwise the exported video is attached, the flags are replaced with CLEAR_TOP
        // and the target is opened.
        ServiceRegistry.getService(CommentServiceProvider::class.java).createBackPageIntent(this, mBackPage)?.apply {
            mPublishVideoInfo?.let { videoInfo ->
                putExtra("export_video", VideoExportHelper.toExportVideo(videoInfo) as Serializable)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(this)
            }
        }
    }

    /**
     * Only the re-choose view has an action. The clicked view is disabled for the call and enabled
     * again when it returns.
     */
    fun onClick(v: View?) {
        v?.isEnabled = false
        when (v?.id) {
            R.id.v_publish_video_re_choose -> {
                reChoose()
            }
        }
        v?.isEnabled = true
    }

    // 重新选择视频
    private fun reChoose() {
        val controlParam = VideoControlParam()
        // The destination names this page and forwards the current back page. A newly picked video
        // therefore returns here and keeps the same return target.
        controlParam.destinationUrl = "http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backpage=${mBackPage}"
        controlParam.hideSpeedAndRotateChoice = true
        // The picker opens through the router with read-storage permission requested, and speed
        // and rotate choices are hidden.
        Router.from(this)
                .target(VideoPickerActivity::class.java)
                .putExtra("control_param", controlParam)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The info's task is removed only when an info was set, while mCallback is removed from
        // the shared manager in every case.
        mPublishVideoInfo?.let { videoInfo ->
            PublishVideoTranscodeManager.get().removeTask(videoInfo)
        }
        PublishVideoTranscodeManager.get().removeCallback(mCallback)
    }

    override fun getStatisticPageType(): String {
        // Page type reported for statistics, separate from the PageName annotation.
        return "commentVideoSavePage"
    }
}
