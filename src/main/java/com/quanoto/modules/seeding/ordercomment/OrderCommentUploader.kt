/*
 * Runs order-comment image uploads that the Flutter side requests, and reports progress and
 * results back to it. handleAction turns an action code into a start, a retry or a cancel. Start
 * and retry enqueue a model on one background thread, where UploadTask starts one ImageUploader
 * per task id. The task then waits on a latch until every upload has called back or 60 seconds
 * have passed, so queued models run one after another. Callbacks check the shared cancelledTaskIds
 * before sending JSON through sendToFlutter, and taskImageUrls keeps each started path for
 * retries.
 */
package com.quanoto.modules.seeding.ordercomment

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.seeding.likepublishhelper.LikePublishHelper
import imageprocess.ImageUploader
import app.json.TimedJson
import account.RouterService2
import account.ServiceRegistry
import app.upload2.UploadTracker
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Desc: 点赞订单评价图片和视频上传,这里暂时只上传图片
 */
object OrderCommentUploader {
    /**
     * Task ids marked cancelled. The first progress, success or failure callback that finds an id
     * here removes it instead of reporting, so each mark is consumed once.
     */
    private var cancelledTaskIds = Collections.synchronizedList(mutableListOf<Int>())
    /**
     * Local path per task id. It is set when an upload starts and removed after a reported
     * success, so failed or unfinished uploads can still be retried by id.
     */
    private var taskImageUrls = Collections.synchronizedMap(mutableMapOf<Int, String>())
    /**
     * Created together with the object, which starts its thread at once.
     */
    private var worker: UploadWorker? = UploadWorker()


    private class UploadCallback(private val filePath: String, private val task: UploadWorker.UploadTask, private val taskId: Int, private val uploadWorker: UploadWorker, private val latch: CountDownLatch) :
        ImageUploader.UploadCallback {

        override fun onSuccess(fileUrl: String) {

            //将本地图片的分辨率补到图片地址上
            val srv = LikePublishHelper.appendImageSize(filePath, fileUrl)
            // Recording the url lets a later run of the same model skip this task id.
            task.model.mPathMappingUrl[taskId] = srv

            if (!cancelledTaskIds.contains(taskId)) {
                // Results are posted to the main thread, whatever thread the uploader calls back
                // on.
                uploadWorker.mainHandler.post {
                    notifySuccess(taskId, srv)
                }
                taskImageUrls.remove(taskId)
            } else {
                cancelledTaskIds.remove(taskId)
            }

            // The latch counts down on every outcome, cancelled or not, so the worker does not
            // wait out the full 60 seconds.
            latch.countDown()
            UploadTracker.trackUploadEvent("upload_image", UploadTracker.buildTrackParams("UPLOAD_SUCCESS", null, srv
                    ?: ""), true
            )
        }

        override fun onFailure(errorCode: Int, errorDescription: String) {
            if (!cancelledTaskIds.contains(taskId)) {
                uploadWorker.mainHandler.post { notifyFailure(taskId) }
            } else {
                cancelledTaskIds.remove(taskId)
            }
            UploadTracker.trackUploadEvent("upload_image", UploadTracker.buildTrackParams("UPLOAD_FAILED", errorDescription, filePath), false
            )
            latch.countDown()
        }

        companion object {
            private fun notifySuccess(taskId: Int, url: String?) {
                sendToFlutter(UploadResultCallbackModel.UploadResultBuilder().setTaskId(taskId).setImageUrl(url).setType(2)
                    .setState(UploadResultCallbackModel.RESULT_SUCCESS).build().toJSON())
            }

            private fun notifyFailure(taskId: Int) {
                sendToFlutter(UploadResultCallbackModel.UploadResultBuilder().setType(2).setTaskId(taskId)
                    .setState(UploadResultCallbackModel.RESULT_ERROR).build().toJSON())
            }
        }


    }

    fun handleAction(data: JSONObject) {
        // Codes: 1 starts, 2 retries and 3 cancels; any other value is ignored.
        val action = data.getIntValue("action")

        //启动上传
        if (action == 1) {
            val publishModel: OrderCommentImageModel? = try {
                TimedJson.parseBean(data.toString(), OrderCommentImageModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // A model that fails to parse or has no images is only tracked, not reported back.
            if (publishModel != null && publishModel.imageUrlMap?.isNotEmpty() == true) {
                startUpload(publishModel)
            } else {
                UploadTracker.trackUploadEvent("upload_image", UploadTracker.buildTrackParams("ACTION_PUBLISH", "params check failed", data.toString()), false
                )
            }

        } else if (action == 3) { //取消
            val taskId = data.getInteger("taskId")
            if (taskId != null) {
                // Cancelling only marks the id. An upload already started keeps running and still
                // stores its url in the model.
                cancelledTaskIds.add(taskId)
            } else {
                UploadTracker.trackUploadEvent("upload_image", UploadTracker.buildTrackParams("ACTION_CANCEL", "taskId could't be null", data.toString()), false
                )
            }
        } else if (action == 2) { //重试
            val taskId = data.getInteger("taskId");
            if (taskId != null) {
                // Example: retrying id 3, which started with "/sdcard/a.jpg", enqueues a model
                // whose imageUrlMap is {3: "/sdcard/a.jpg"}. With no stored path the value is
                // null, and the task only counts the latch down.
                val mapObj = mutableMapOf<Int, String?>()
                mapObj[taskId] = taskImageUrls[taskId]
                val jsonObj = JSONObject()
                try {
                    jsonObj["imageUrlMap"] = mapObj
                    jsonObj["action"] = 2
                    val model = TimedJson.parseBean(jsonObj.toString(), OrderCommentImageModel::class.java)
                    startUpload(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                UploadTracker.trackUploadEvent("upload_image", UploadTracker.buildTrackParams("ACTION_RETRY", "taskId could't be null", data.toString()), false
                )
            }
        }

    }


    fun sendToFlutter(data: JSONObject): Unit {
        ServiceRegistry.getService(RouterService2::class.java).setExtra("com.quanoto.FlutterBridger.orderCommentMediaUpload", data)
    }

    /**
     * Returns at once; the upload runs later on the worker thread.
     */
    fun startUpload(data: OrderCommentImageModel) = worker!!.enqueue(data)

    private class UploadWorker {
        private val workerHandler: Handler
        val mainHandler: Handler

        init {
            val handlerThread = HandlerThread("LikeUploadFiles")
            handlerThread.start()
            // Tasks posted here run one at a time, in order, on the "LikeUploadFiles" thread.
            workerHandler = Handler(handlerThread.getLooper())
            mainHandler = Handler(Looper.getMainLooper())
        }

        fun enqueue(model: OrderCommentImageModel) {
            workerHandler.post(UploadTask(model))
        }

        inner class UploadTask(val model:OrderCommentImageModel) : Runnable {
            override fun run() {
                // The latch starts at the entry count. Each entry counts it down once, either at
                // once when skipped or later from its upload callback.
                val count = model.imageUrlMap!!.size
                val latch = CountDownLatch(count)
                val size = model.imageUrlMap!!.size
                val keys = model.imageUrlMap!!.keys.toList()
                for (i in 0 until size) {
                    val taskId = keys[i]
                    val imgPath = model.imageUrlMap!![keys[i]]
                    if (!imgPath.isNullOrEmpty() && !model.mPathMappingUrl.containsKey(taskId)) {
                        taskImageUrls[taskId] = imgPath
                        ImageUploader(ImageUploader.UPLOAD_IMAGE_URL, imgPath,
                            -1,
                            -1,
                            UploadCallback(imgPath, this, taskId, this@UploadWorker, latch)
                        ).apply {
                            listener = ImageUploader.ProgressListener { uploaded, total, finished, progress ->
                                onProgress(taskId, uploaded, total, finished, progress)
                            }
                        }.upload()
                    } else {
                        //没有图片路径或已上传过的条目直接计数
                        latch.countDown()
                    }
                }
                try {
                    // Blocks this thread so the next queued model waits. A timeout just ends the
                    // run without any report.
                    latch.await(60, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            fun onProgress(taskId: Int, uploaded: Long, total: Long, finished: Boolean, progress: Int) {
                // Progress is sent straight from the listener's thread, not through mainHandler,
                // with type 2 like the result reports.
                if (!cancelledTaskIds.contains(taskId)) {
                    val result = UploadResultCallbackModel.UploadResultBuilder().setTaskId(taskId).setType(
                        2).setState(UploadResultCallbackModel.RESULT_UPLOADING).setProgress(progress).build().toJSON()
                    sendToFlutter(result)
                } else {
                    cancelledTaskIds.remove(taskId)
                }
            }

        }
    }
}
