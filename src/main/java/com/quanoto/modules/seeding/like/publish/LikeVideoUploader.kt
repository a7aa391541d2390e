/*
 * Runs a video publish in stages, with every stage writing its results into the shared info
 * object. A background task asks the video uploader for a config, and a config whose id, address
 * and auth are all non-empty stores the id and starts a second task. That task uploads the cover
 * and then the video file, each blocking its thread on a one-count latch for at most 60 seconds.
 * Only when both succeed does it post the publish form. Progress and status reach the caller's
 * callback: 5 for a failed config or upload, 6 for finished uploads, 8 for a rejected form and 9
 * for an accepted one.
 */
package com.quanoto.modules.seeding.like.publish

import android.text.TextUtils
import android.webkit.ValueCallback
import app.log.KLog
import app.publish.track.LikePublishTracker
import app.video2.VideoUploadListener
import app.video2.VideoUploader
import task.RunnableTask
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.seeding.likepublishhelper.LikePublishHelper
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.quanoto.modules.seeding.video.aliyun.AliYunConfig
import imageprocess.ImageUploader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import task.TaskExecutor
import task.TaskRunnable
import app.util.AppContextHolder

class LikeVideoUploader {

	companion object {
		private const val TAG = "LikeVideoUploader"
	}

	/**
	 * One instance serves both the titled request in uploadVideo and the later startUpload in
	 * uploadVideoFile.
	 */
	private val uploader = VideoUploader(AppContextHolder.appContext)

	/**
	 * Returns at once; the config callback built here later either fails with status 5 or moves on
	 * to publishAsync.
	 */
	fun submitUpload(info: PublishVideoIdeaInfo, callback: ValueCallback<PublishVideoIdeaInfo>?) {
		val requestCallback = AliYunConfigCallback(info, callback, this)
		TaskExecutor.getInstance().execute(RunnableTask(object : TaskRunnable() {
			override fun run() {
				uploadVideo(info, requestCallback)
			}
		}, null))
	}

	private fun uploadVideo(info: PublishVideoIdeaInfo, callback: ValueCallback<AliYunConfig>?) {
		val title = info.desc
		// An empty transcoded path falls back to the source video path and is written back into
		// info, so later stages see the same path.
		if (TextUtils.isEmpty(info.transFilePath)) {
			info.transFilePath = info.video.path
		}
		uploader.uploadVideoWithTitle(info.transFilePath, title, AliYunConfigRequestCallback(callback))
	}

	/**
	 * Reads aliVideoId and mLikeCoverImgUrl, which only the config and cover callbacks fill in, so
	 * it must run after both; the server reply goes to PublishInfoCallback.
	 */
	fun submitPublishInfo(videoInfo: PublishVideoIdeaInfo, callback: ValueCallback<PublishVideoIdeaInfo>?) {
		val parameter = JSONObject()
		val publishInfoParameter = JSONObject()
		val entity = JSONObject()
		entity["aliVideoId"] = videoInfo.aliVideoId
		entity["width"] = videoInfo.video.width
		entity["height"] = videoInfo.video.height
		entity["coverImgUrl"] = videoInfo.mLikeCoverImgUrl
		// Integer division drops the fraction, e.g. 15999 ms is sent as 15.
		entity["durationSeconds"] = videoInfo.video.duration / 1000
		val params = videoInfo.editParams
		// Without edit params the cover time is sent as null.
		val coverAtTime = if (params != null) params.videoCoverAtTime else null
		entity["dynamicImgStartMillisecond"] = coverAtTime
		publishInfoParameter["videoInfo"] = entity
		publishInfoParameter["title"] = videoInfo.title
		publishInfoParameter["desc"] = videoInfo.desc
		val goodsInfo = JSONObject()
		goodsInfo["goodsId"] = videoInfo.likeGoodsId
		goodsInfo["goodsSource"] = videoInfo.likeGoodsSource
		publishInfoParameter["goodsInfo"] = goodsInfo
		publishInfoParameter["topicIdList"] = videoInfo.likeTopicIdList
		publishInfoParameter["circleId"] = videoInfo.circleId
		publishInfoParameter["askFlag"] = videoInfo.askFlag
		publishInfoParameter["orderId"] = videoInfo.orderId
		parameter["publishForm"] = publishInfoParameter

		LikePublishHelper.postPublishForm(parameter, PublishInfoCallback(videoInfo, callback))
	}

	/**
	 * On status 16 nothing is uploaded and the callback is not invoked.
	 */
	fun startPublish(publishVideoInfo: PublishVideoIdeaInfo, callback: ValueCallback<PublishVideoIdeaInfo>?) {
		// 16: publishing was cancelled
		if (16 == publishVideoInfo.status) {
			KLog.debug("Seeding", TAG, "publish video was cancel, just return.")
			return
		}
		submitUpload(publishVideoInfo, callback)
	}

	/**
	 * Blocks the calling thread until the cover callback counts down or 60 seconds pass; a timeout
	 * counts as failure even if the upload finishes later.
	 */
	private fun uploadCover(info: PublishVideoIdeaInfo, callback: ValueCallback<PublishVideoIdeaInfo>?): Boolean {
		val success = Ref.BooleanRef()
		success.element = true
		val latch = CountDownLatch(1)
		val imageUploader = ImageUploader(ImageUploader.UPLOAD_IMAGE_URL, info.likeCoverImgPath,
				info.transWidth, info.transHeight, CoverUploadCallback(info, callback, latch, success))
		imageUploader.upload()
		// The callbacks write success before calling countDown, so the value read after await
		// reflects their result.
		if (!latch.await(60, TimeUnit.SECONDS)) {
			success.element = false
		}
		return success.element
	}

	private fun publishAsync(info: PublishVideoIdeaInfo, callback: ValueCallback<PublishVideoIdeaInfo>?) {
		TaskExecutor.getInstance().execute(RunnableTask(PublishTask(info, this, callback), null))
	}

	/**
	 * Same latch pattern as uploadCover; only onFailure or a timeout clears success, while
	 * onSuccess leaves it at its initial true.
	 */
	private fun uploadVideoFile(info: PublishVideoIdeaInfo, callback: ValueCallback<PublishVideoIdeaInfo>?): Boolean {
		val success = Ref.BooleanRef()
		success.element = true
		val latch = CountDownLatch(1)
		uploader.startUpload(VideoUploadHandler(info, callback, latch, success))
		if (!latch.await(60, TimeUnit.SECONDS)) {
			success.element = false
		}
		return success.element
	}

	private class PublishTask(val info: PublishVideoIdeaInfo, val uploader: LikeVideoUploader,
							  val callback: ValueCallback<PublishVideoIdeaInfo>?) : TaskRunnable() {
		override fun run() {
			var status: Int
			// The && short-circuits, so the video file is not uploaded when the cover fails; both
			// calls block, which is why this runs on the executor.
			if (uploader.uploadCover(info, callback) && uploader.uploadVideoFile(info, callback)) {
				status = 6
				info.status = status
				callback?.onReceiveValue(info)
				// Status 6 is reported first; the form post then sets 8 or 9 through
				// PublishInfoCallback.
				uploader.submitPublishInfo(info, callback)
				return
			} else {
				status = 5
			}
			info.status = status
			callback?.onReceiveValue(info)
		}
	}

	private class CoverUploadCallback(val info: PublishVideoIdeaInfo,
									  val callback: ValueCallback<PublishVideoIdeaInfo>?,
									  val latch: CountDownLatch,
									  val success: Ref.BooleanRef) : ImageUploader.UploadCallback {

		override fun onFailure(code: Int, errorDescription: String) {
			success.element = false
			latch.countDown()
			KLog.info("Seeding", "LikeVideoUploader", "publish video, upload image fail, $errorDescription")
			LikePublishTracker.trackVideoPublish("uploadVideoCover", "fail", errorDescription)
		}

		override fun onSuccess(imageUrl: String) {
			// The URL stored here is what submitPublishInfo later sends as coverImgUrl.
			info.mLikeCoverImgUrl = LikePublishHelper.appendImageSize(info.likeCoverImgPath, imageUrl)
			info.mLikeUploadImgProgress++
			callback?.onReceiveValue(info)
			latch.countDown()
			KLog.info("Seeding", "LikeVideoUploader", "publish video, upload image success")
			LikePublishTracker.trackVideoPublish("uploadVideoCover", "success", imageUrl)
		}
	}

	private class VideoUploadHandler(val info: PublishVideoIdeaInfo,
									 val callback: ValueCallback<PublishVideoIdeaInfo>?,
									 val latch: CountDownLatch,
									 val success: Ref.BooleanRef) : VideoUploadListener {

		override fun onProgress(uploaded: Long, total: Long) {
			// Multiplying before dividing keeps the Long math from truncating to zero, e.g. 512 of
			// 2048 bytes gives 51200 / 2048 = 25.
			val progress = uploaded * 100 / total
			info.uploadProgress = progress.toInt()
			info.mLikeUploadVideoProgress = progress.toFloat()
			callback?.onReceiveValue(info)
		}

		override fun onFailure() {
			KLog.debug("Seeding", "LikeVideoUploader", "publish video, upload video failed")
			success.element = false
			latch.countDown()
			LikePublishTracker.trackVideoPublish("uploadVideo", "fail", null)
		}

		override fun onSuccess() {
			KLog.debug("Seeding", "LikeVideoUploader", "publish video, upload video success")
			latch.countDown()
			LikePublishTracker.trackVideoPublish("uploadVideo", "success", null)
		}

	}

	private class PublishInfoCallback(val info: PublishVideoIdeaInfo, val callback: ValueCallback<PublishVideoIdeaInfo>?) : QuanotoRequestEngine.ResponseCallback<Map<String, Any>> {
		override fun onError(code: Int, msg: String?, object2: Any?) {
			LikePublishTracker.trackVideoPublish("uploadPublishVideoInfo", "fail", msg)
			info.status = 8
			callback?.onReceiveValue(info)
		}

		override fun onSuccess(response: Map<String, Any>?) {
			LikePublishTracker.trackVideoPublish("uploadPublishVideoInfo", "success", null)
			info.mCompleteMap = response
			// A missing or non-String id leaves an empty publish id.
			info.mLikePublishId = (response?.get("id") as? String) ?: ""
			info.status = 9
			callback?.onReceiveValue(info)
		}
	}

	private class AliYunConfigCallback(val info: PublishVideoIdeaInfo,
									   val callback: ValueCallback<PublishVideoIdeaInfo>?,
									   val uploader: LikeVideoUploader) : ValueCallback<AliYunConfig> {
		override fun onReceiveValue(value: AliYunConfig?) {
			// TextUtils.isEmpty is true for null, so passing all three checks means value is
			// non-null for the !! below.
			if (!TextUtils.isEmpty(value?.aliVideoId) && !TextUtils.isEmpty(value?.uploadAddress) && !TextUtils.isEmpty(value?.uploadAuth)) {
				val aliVideoId = value!!.aliVideoId
				info.aliVideoId = aliVideoId
				uploader.publishAsync(info, callback)
			} else {
				KLog.debug("Seeding", "LikeVideoUploader", "get aliyun config failed, publish failed")
				info.status = 5
				callback?.onReceiveValue(info)
			}
		}
	}

	/**
	 * Turns a failure into a null value, which AliYunConfigCallback handles like an incomplete
	 * config.
	 */
	private class AliYunConfigRequestCallback(val callback: ValueCallback<AliYunConfig>?) : CallbackHolder.Callback2<AliYunConfig> {
		override fun onSuccess(config: AliYunConfig) {
			callback?.onReceiveValue(config)
		}

		override fun onFail(code: Int, message: String?) {
			callback?.onReceiveValue(null)
		}

	}

}
