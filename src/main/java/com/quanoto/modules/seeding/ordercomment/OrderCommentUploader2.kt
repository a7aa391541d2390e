/*
 * Drives the upload of an order-comment video for requests coming from Flutter and reports each
 * status change back to Flutter as JSON. handleAction parses the request; a publish adds the model
 * to publishModelList and starts a chain of executor tasks. The chain fetches an upload config
 * through VideoUploader, then uploads the cover image, then the video, then asks a server for the
 * video's file URL. Each step writes a numeric status onto the shared model and passes it to
 * uploadStatusCallback, which turns statuses 4, 5 and 6 into progress, error or success messages.
 * Retry and cancel find models in publishModelList by taskId.
 */
package com.quanoto.modules.seeding.ordercomment

import task.DelayedTask
import task.RunnableTask
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import account.RouterService2
import account.ServiceRegistry
import com.google.gson.reflect.TypeToken
import imageprocess.ImageUploader
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.seeding.video.aliyun.AliYunConfig
import app.util2.ListUtils
import task.TaskExecutor
import task.TaskRunnable
import app.video2.VideoUploadListener
import app.video2.VideoUploader
import org.json.JSONException
import app.dimens.PublishVideoIdeaCache
import app.util.AppContextHolder
import app.upload2.UploadTracker
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object OrderCommentUploader2 {
    /**
     * The single place where model statuses become Flutter messages and tracking events; every
     * step of the chain reports through it, so a new status code needs a branch here to reach
     * Flutter.
     */
    private var uploadStatusCallback: ValueCallback<OrderCommentVideoModel>
    /**
     * One uploader, built with the application context, serves both the config fetch in
     * uploadVideoFile and the file transfer in uploadVideo.
     */
    private val videoUploader: VideoUploader = VideoUploader(AppContextHolder.context)

    init {
        //状态上报
        uploadStatusCallback = object : ValueCallback<OrderCommentVideoModel> {
            override fun onReceiveValue(value: OrderCommentVideoModel) {
                // Models with status 16 produce no message; startUpload also refuses to start
                // them.
                if (value.status == 16) {
                    return
                }
                when (value.status) {
                    // 上传失败
                    5 -> {
                        // A failed model is not removed from publishModelList, so a later retry
                        // action can still find it by taskId. taskId must hold digits here, or
                        // toInt throws.
                        var result = UploadResultCallbackModel.UploadResultBuilder()
                                .setTaskId(value.taskId.toInt())
                                .setState(UploadResultCallbackModel.RESULT_ERROR)
                                .setType(1)
                                .build().toJSON()
                        sendToFlutter(result)
                        UploadTracker.trackUploadEvent("upload_video",
                                UploadTracker.buildTrackParams("UPLOAD_FAILED", "", value.toString()), false)
                    }
                    // 上传中
                    4 -> {
                        // Sent on every progress tick and after the cover upload, using whatever
                        // uploadVideoProgress holds at that moment.
                        var result = UploadResultCallbackModel.UploadResultBuilder()
                                .setTaskId(value.taskId.toInt())
                                .setState(UploadResultCallbackModel.RESULT_UPLOADING)
                                .setProgress(value.uploadVideoProgress)
                                .setType(1)
                                .build().toJSON()
                        sendToFlutter(result)
                    }
                    // 上传完成
                    6 -> {
                        // Success reaches Flutter only while the model is still listed. Removing
                        // it afterwards means a repeated status 6 sends no second success, and a
                        // cancelled task never reports success.
                        value.uploadProgress = 1.0f
                        // 发送成功消息给 flutter
                        if (publishModelList.contains(value)) {
                            var result = UploadResultCallbackModel.UploadResultBuilder()
                                    .setTaskId(value.taskId.toInt())
                                    .setImageUrl(value.uploadedCoverImageUrl)
                                    .setAliVideoId(value.aliVideoId)
                                    .setVideoUrl(value.uploadedVideoUrl)
                                    .setProgress(100)//完成100%
                                    .setType(1)
                                    .setState(UploadResultCallbackModel.RESULT_SUCCESS)
                                    .build().toJSON()
                            sendToFlutter(result)
                            publishModelList.remove(value)
                        }
                        // Cache cleanup and success tracking run even when the model was cancelled
                        // and no message was sent.
                        PublishVideoIdeaCache.getInstance().remove(value.coverImagePath)
                        UploadTracker.trackUploadEvent("upload_video",
                                UploadTracker.buildTrackParams("UPLOAD_SUCCESS", "", value.aliVideoId), true)
                    }
                }
            }
        }
    }

    /**
     * Initialised after the init block, which is fine because the callback only reads this list
     * when it is invoked. It is a synchronized list because executor tasks and incoming actions
     * touch it from different threads.
     */
    private var publishModelList = Collections.synchronizedList(ArrayList<OrderCommentVideoModel>())

    //把上传状态通知给flutter
    fun sendToFlutter(jsonObject: JSONObject) {
        // A thread without a looper returns null from myLooper; only the main thread delivers
        // directly.
        if (Looper.myLooper() != null && Looper.getMainLooper() === Looper.myLooper()) {
            ServiceRegistry.getService(RouterService2::class.java).setExtra("com.quanoto.FlutterBridger.orderCommentMediaUpload", jsonObject)
        } else {
            // Any other thread, such as an executor worker or an uploader callback, hands delivery
            // to TaskExecutor as a DelayedTask with zero delay.
            TaskExecutor.getInstance().schedule(DelayedTask(Runnable { ServiceRegistry.getService(RouterService2::class.java).setExtra("com.quanoto.FlutterBridger.orderCommentMediaUpload", jsonObject) }, null), 0)
        }
    }

    fun handleAction(jsonObject: JSONObject) {
        // The action codes are the constants at the bottom of this object; an unknown code is
        // silently ignored.
        val action = jsonObject.getIntValue("action")
        when (action) {
            UPLOAD_ACTION_PUBLISH -> {
                val orderCommentVideoModel = parseModel(jsonObject)
                // parseModel turns a parse failure into an empty model, so bad input still reaches
                // this cover-path check and is rejected here when the path is empty.
                if (orderCommentVideoModel == null || TextUtils.isEmpty(orderCommentVideoModel.coverImagePath)) {
                    // When no taskId can be read, the error carries taskId 0.
                    val result = UploadResultCallbackModel.UploadResultBuilder()
                            .setTaskId(if (orderCommentVideoModel == null || orderCommentVideoModel.taskId == null) 0 else orderCommentVideoModel.taskId!!.toInt())
                            .setState(UploadResultCallbackModel.RESULT_ERROR)
                            .setType(1)
                            .build()
                            .toJSON()
                    sendToFlutter(result)
                    //打点
                    UploadTracker.trackUploadEvent("upload_video", UploadTracker.buildTrackParams("ACTION_PUBLISH", "params check failed", jsonObject.toString()), false)
                } else {
                    enqueueUpload(orderCommentVideoModel)
                }
            }
            UPLOAD_ACTION_RETRY -> {
                // The integer id is compared as a string; for example 42 matches a model whose
                // taskId is "42".
                val taskId = jsonObject.getInteger("taskId")
                if (taskId != null) {
                    retryUpload(taskId.toString())
                } else {
                    UploadTracker.trackUploadEvent("upload_video", UploadTracker.buildTrackParams("ACTION_RETRY", "taskId could't be null", jsonObject.toString()), false)
                }
            }
            UPLOAD_ACTION_CANCEL -> {
                val taskId = jsonObject.getInteger("taskId")
                if (taskId != null) {
                    cancelUpload(taskId.toString())
                } else {
                    UploadTracker.trackUploadEvent("upload_video", UploadTracker.buildTrackParams("ACTION_CANCEL", "taskId could't be null", jsonObject.toString()), false)
                }
            }
        }
    }

    private fun enqueueUpload(orderCommentVideoModel: OrderCommentVideoModel?) {
        if (orderCommentVideoModel == null) {
            return
        }
        // Listed before the task runs, so retry, cancel and the success check can find it at once.
        publishModelList.add(orderCommentVideoModel)
        TaskExecutor.getInstance().execute(RunnableTask(object : TaskRunnable() {
            override fun run() {
                //设置为上传状态并通知flutter
                orderCommentVideoModel.status = 4
                orderCommentVideoModel.transProgress = 100
                uploadStatusCallback.onReceiveValue(orderCommentVideoModel)
                //开启上传
                startUpload(orderCommentVideoModel, uploadStatusCallback)
            }
        }, null))
    }

    private fun cancelUpload(taskId: String) {
        // Only removes the model from the list; upload tasks already running keep going, but their
        // success message is suppressed by the contains check.
        ListUtils.removeMatching<OrderCommentVideoModel>(publishModelList) { model -> model?.taskId == taskId }
    }

    fun startUpload(orderCommentVideoModel: OrderCommentVideoModel, orderCommentVideoModelValueCallback: ValueCallback<OrderCommentVideoModel>?) {
        if (16 == orderCommentVideoModel.status) return
        //从点播服务申请上传信息
        fetchAliYunConfig(orderCommentVideoModel, orderCommentVideoModelValueCallback)
    }

    private fun retryUpload(publishId: String) {
        val model = findPublishModel(publishId) ?: return

        // Only models in status 5 or 8 are restarted; a model still uploading is left alone.
        if (model.status == 5 || model.status == 8) {
            //把上传进度设置为0
            model.uploadProgress = 0f
            //把状态设置成等待上传
            model.status = 4
            //开启上传
            startUpload(model, uploadStatusCallback)
        }
    }

    private fun fetchAliYunConfig(orderCommentVideoModel: OrderCommentVideoModel, orderCommentVideoModelValueCallback: ValueCallback<OrderCommentVideoModel>?) {
        val callback = object : ValueCallback<AliYunConfig> {
            override fun onReceiveValue(aliYunConfig: AliYunConfig?) {
                // A failed config fetch delivers null, which makes all three fields read as empty
                // and sends the failure branch.
                val aliyunConfigFailed = TextUtils.isEmpty(aliYunConfig?.aliVideoId)
                        || TextUtils.isEmpty(aliYunConfig?.uploadAddress)
                        || TextUtils.isEmpty(aliYunConfig?.uploadAuth)
                if (aliyunConfigFailed) {
                    // 设置状态为 失败
                    orderCommentVideoModel.status = 5
                    orderCommentVideoModelValueCallback?.onReceiveValue(orderCommentVideoModel)
                    return
                }
                // 获取阿里云id成功，设置到发帖model中
                orderCommentVideoModel.aliVideoId = aliYunConfig!!.aliVideoId

                scheduleUploadTask(orderCommentVideoModel, orderCommentVideoModelValueCallback)
            }

        }
        // Moves the config fetch onto the executor so the caller never blocks on it.
        TaskExecutor.getInstance().execute(RunnableTask(object : TaskRunnable() {
            override fun run() {
                uploadVideoFile(orderCommentVideoModel, callback)
            }
        }, null))
    }

    private fun scheduleUploadTask(orderCommentVideoModel: OrderCommentVideoModel, orderCommentVideoModelValueCallback: ValueCallback<OrderCommentVideoModel>?) {
        TaskExecutor.getInstance().execute(RunnableTask(object : TaskRunnable() {
            override fun run() {
                // Any failed or timed-out upload falls through to this failure status.
                var uploadStatus: Int = 5
                //上传封面
                if (uploadCoverImage(orderCommentVideoModel, orderCommentVideoModelValueCallback)) {
                    //上传视频文件
                    if (uploadVideo(orderCommentVideoModel, orderCommentVideoModelValueCallback)) {
                        // Reports uploading again before the URL request. Status 6 is set only
                        // when a non-empty fileURL comes back.
                        orderCommentVideoModel.status = 4
                        orderCommentVideoModelValueCallback?.onReceiveValue(orderCommentVideoModel)
                        //请求 网页视频
                        requestMezzanineVideo(orderCommentVideoModel, orderCommentVideoModelValueCallback)
                        return
                    }
                }

                orderCommentVideoModel.status = uploadStatus
                orderCommentVideoModelValueCallback?.onReceiveValue(orderCommentVideoModel)

            }
        }, null))
    }

    // 上传视频文件
    private fun uploadVideo(orderCommentVideoModel: OrderCommentVideoModel, orderCommentVideoModelValueCallback: ValueCallback<OrderCommentVideoModel>?): Boolean {
        // Blocks this executor thread until the uploader reports back, turning the callback API
        // into a boolean result.
        val latch = CountDownLatch(1)
        var isSuccess = true
        videoUploader?.startUpload(object : VideoUploadListener {
            override fun onProgress(current: Long, total: Long) {
                Log.e("uploadVideoFile", "current: " + current + " + total: " + total)
                // For example, 5,000,000 of 20,000,000 bytes gives 5,000,000 × 100 / 20,000,000 =
                // 25. The Long division truncates, and a total of 0 would throw.
                val progress = current * 100 / total
                orderCommentVideoModel.uploadVideoProgress = progress.toInt()
                orderCommentVideoModelValueCallback?.onReceiveValue(orderCommentVideoModel)
            }

            override fun onFailure() {
                Log.e("uploadVideoFile", "fail")
                isSuccess = false
                latch.countDown()
                UploadTracker.trackUploadEvent("upload_video", UploadTracker.buildTrackParams("UPLOAD_VIDEO_FAILED", "", orderCommentVideoModel.toString()), false)
            }

            override fun onSuccess() {
                Log.e("uploadVideoFile", "success")

                latch.countDown()
            }
        })
        // await returns false after 60 seconds without a callback, so a timeout counts as failure
        // even though isSuccess is still true.
        return latch.await(60, TimeUnit.SECONDS) && isSuccess
    }

    // 上传封面
    private fun uploadCoverImage(orderCommentVideoModel: OrderCommentVideoModel, orderCommentVideoModelValueCallback: ValueCallback<OrderCommentVideoModel>?): Boolean {
        val latch = CountDownLatch(1)
        var isSuccess = true
        // The cover is uploaded at the model's transWidth and transHeight.
        var imageUploader = ImageUploader(ImageUploader.UPLOAD_IMAGE_URL, orderCommentVideoModel.coverImagePath, orderCommentVideoModel.transWidth, orderCommentVideoModel.transHeight, object : ImageUploader.UploadCallback {
            override fun onFailure(code: Int, errorDescription: String) {
                isSuccess = false

                latch.countDown()
                UploadTracker.trackUploadEvent("upload_video", UploadTracker.buildTrackParams("UPLOAD_COVER_IMAGE_FAILED", errorDescription, orderCommentVideoModel.toString()), false)
            }

            override fun onSuccess(imageUrl: String) {
                orderCommentVideoModel.uploadedCoverImageUrl = imageUrl
                // The model still holds status 4, so this notification sends an uploading message
                // to Flutter.
                orderCommentVideoModelValueCallback?.onReceiveValue(orderCommentVideoModel)
                latch.countDown()
            }
        })
        imageUploader.upload()

        // Same 60-second limit as the video upload. Returning false here skips the video upload
        // entirely.
        return latch.await(60, TimeUnit.SECONDS) && isSuccess
    }

    // 请求 网页视频
    private fun requestMezzanineVideo(orderCommentVideoModel: OrderCommentVideoModel, callback: ValueCallback<OrderCommentVideoModel>?) {
        val engine = QuanotoRequestEngine()
        val request = RequestBuilder<org.json.JSONObject>()
        // The aliVideoId is sent as header JSON on a GET request, not in a body.
        request.setMethod("https://social.shop.example/api/video/aliVideo/mezzanine")

        val json = JSONObject()
        try {
            json.put("aliVideoId", orderCommentVideoModel.aliVideoId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        request.putHeadersJson(json)
        request.setParser(object : JsonResponseParser<org.json.JSONObject>() {
            override fun onSimpleParse(s: String): org.json.JSONObject {
                return org.json.JSONObject(s)
            }
        })
        request.setCallback(object : QuanotoRequestEngine.ResponseCallback<org.json.JSONObject> {
            override fun onError(code: Int, msg: String, error: Any?) {
                // 获取视频文件url 失败
                orderCommentVideoModel.status = 5
                callback?.onReceiveValue(orderCommentVideoModel)
            }

            override fun onSuccess2(result: org.json.JSONObject?) {
                // A response without a non-empty fileURL counts as failure, just like a transport
                // error.
                if (result != null && !TextUtils.isEmpty(result.optString("fileURL"))) {
                    val videoURL = result.optString("fileURL")
                    orderCommentVideoModel.uploadedVideoUrl = videoURL
                    orderCommentVideoModel.status = 6
                } else {
                    orderCommentVideoModel.status = 5
                }

                callback?.onReceiveValue(orderCommentVideoModel)
            }
        })

        engine.get(request)
    }

    //拿到aliyun返回的配置信息 上传到阿里云
    private fun uploadVideoFile(orderCommentVideoModel: OrderCommentVideoModel, aliYunConfigCallback: ValueCallback<AliYunConfig>?) {
        // Despite its name, this call yields the upload config, such as the video id, address and
        // auth, not the uploaded file. Failure is passed on as null.
        videoUploader.uploadVideo(orderCommentVideoModel.videoPath, object : CallbackHolder.Callback2<AliYunConfig> {
            override fun onSuccess(result: AliYunConfig) {
                aliYunConfigCallback?.onReceiveValue(result)
            }

            override fun onFail(code: Int, message: String?) {
                aliYunConfigCallback?.onReceiveValue(null)
            }

        })
    }


    //解析dart传来的参数
    private fun parseModel(json: JSONObject): OrderCommentVideoModel? {
        return try {
            // Gson reads the fastjson object through its JSON string form.
            val model: OrderCommentVideoModel = Gson().fromJson(json.toJSONString(), object : TypeToken<OrderCommentVideoModel>() {}.type)
            model
        } catch (e: Throwable) {
            // Any exception, including a missing or invalid field, yields a default model instead
            // of null.
            OrderCommentVideoModel()
        }

    }

    /**
     * Returns the first model with a matching taskId, or null when none matches.
     */
    private fun findPublishModel(taskId: String): OrderCommentVideoModel? {
        var model: OrderCommentVideoModel? = null
        for (item in publishModelList) {
            if (item?.taskId == taskId) {
                model = item
                break
            }
        }

        return model
    }

    /**
     * Values of the request's "action" field handled by handleAction.
     */
    private val UPLOAD_ACTION_PUBLISH = 1
    private val UPLOAD_ACTION_RETRY = 2
    private val UPLOAD_ACTION_CANCEL = 3

}
