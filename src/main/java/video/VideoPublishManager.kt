/*
 * Keeps a process-wide list of videos being published and drives each one through transcoding,
 * upload and the publish request. After each change it pushes the whole list to every registered
 * callback on the main thread. Upload steps run on a dedicated HandlerThread, and upload, submit
 * and fail each stop once the video is cancelled (status 16). A message with mWhat 100 received
 * while no account is logged in drops pending worker tasks and clears the list.
 */
package video

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.webkit.ValueCallback
import account.AccountService
import app.lib.modules.seeding.video.publish.PublishVideoRepository
import app.util.AppContextHolder
import app.video2.VideoUploadListener
import app.video2.VideoUploader
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.component.RequestCallbacks
import com.quanoto.modules.seeding.video.PublishVideoTranscodeManager
import com.quanoto.modules.seeding.video.aliyun.AliYunConfig
import account.ServiceRegistry
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import de.greenrobot.event.EventBus

class VideoPublishManager private constructor() {
  companion object {
    fun getInstance(): VideoPublishManager {
      return SingletonHolder.instance
    }
  }

  /**
   * publish and cancelPublish change this list under lock; dispatchCallbacks hands this same list
   * object to each callback.
   */
  val videos: MutableList<PublishVideoIdeaInfo?> = mutableListOf()
  /**
   * Receives the full video list on every change; addCallback skips callbacks already present by
   * equals.
   */
  val callbacks: MutableList<ValueCallback<List<PublishVideoIdeaInfo?>?>> = mutableListOf()
  val mainHandler: Handler = Handler(Looper.getMainLooper())
  val lock = Any()

  val workerHandler: Handler
  val guard: AliveGuard

  /**
   * Starts the worker thread for upload steps, and registers with EventBus so onEventMainThread
   * receives messages on the main thread.
   */
  init {
    val thread = HandlerThread("VideoPublishManager")
    thread.start()
    workerHandler = Handler(thread.looper)
    guard = AliveGuard()

    EventBus.getDefault().register(this)
  }

  /**
   * Runs the task inline when already on the main looper and otherwise posts it, so callbacks are
   * called on the main thread.
   */
  fun runOnMainThread(runnable: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run()
    } else {
      mainHandler.post(runnable)
    }
  }

  fun onEventMainThread(message: QuanotoMessage?) {
    if (message != null && message.mWhat == 100) {
      if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
        // Drops queued upload steps that have not started yet.
        workerHandler.removeCallbacksAndMessages(null)
        videos.clear()
        dispatchCallbacks()
      }
    }
  }

  fun getVideoCount(): Int {
    return videos.size
  }

  fun dispatchCallbacks() {
    runOnMainThread {
      for (callback in callbacks) {
        callback.onReceiveValue(videos)
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun addCallback(callback: ValueCallback<out List<PublishVideoIdeaInfo?>?>) {
    val typed = callback as ValueCallback<List<PublishVideoIdeaInfo?>?>
    if (!callbacks.contains(typed)) {
      callbacks.add(typed)
    }
  }

  fun removeCallback(callback: ValueCallback<out List<PublishVideoIdeaInfo?>?>) {
    callbacks.remove(callback)
  }

  /**
   * Publishes the video: once its transcoding has ended it is uploaded to the cloud (status 4,
   * with uploadProgress), then published with its texts, tags and goods. It ends as 9 when
   * published, 3 when the transcoding failed, 5 when the upload failed, 8 when the publish
   * request failed. Every change goes to the callbacks with the whole list.
   */
  fun publish(isPaShu: Boolean, info: PublishVideoIdeaInfo) {
    synchronized(lock) {
      if (!videos.contains(info)) {
        videos.add(info)
      }
    }
    dispatchCallbacks()
    // Status 2 means transcoding is done, so the upload is posted to the worker thread right away.
    when (info.status) {
      2 -> workerHandler.post { upload(isPaShu, info) }
      else -> {
        // Waits for the transcoding (starting it when it has not started) to go on or fail.
        val transcoder = PublishVideoTranscodeManager.get()
        transcoder.addCallback(object : ValueCallback<PublishVideoIdeaInfo> {
          override fun onReceiveValue(value: PublishVideoIdeaInfo?) {
            // Reports for another video or for an intermediate status only refresh the listeners;
            // the callback stays registered until this video reaches 2 or 3.
            if (value != info || (info.status != 2 && info.status != 3)) {
              dispatchCallbacks()
              return
            }
            // Unregisters before acting, so a later report on this video cannot start a second
            // upload.
            transcoder.removeCallback(this)
            if (info.status == 2) {
              workerHandler.post { upload(isPaShu, info) }
            } else {
              dispatchCallbacks()
            }
          }
        })
        // A video already at status 1 is not queued again; any other status adds a transcoding
        // task.
        if (info.status != 1) {
          transcoder.addTask(info)
        }
      }
    }
  }

  /** Stops following the video: it leaves the list (status 16) and no later step reports it. */
  fun cancelPublish(info: PublishVideoIdeaInfo) {
    // Setting 16 first lets upload, submit and fail see the cancel even when their steps are
    // already queued or in flight.
    info.status = 16
    synchronized(lock) {
      videos.remove(info)
    }
    dispatchCallbacks()
  }

  private fun isCancelled(info: PublishVideoIdeaInfo): Boolean {
    return info.status == 16
  }

  /**
   * Runs on the worker thread. It resets progress to 0 and falls back to the original video path
   * when no transcoded file is set.
   */
  private fun upload(isPaShu: Boolean, info: PublishVideoIdeaInfo) {
    if (isCancelled(info)) {
      return
    }
    info.status = 4
    info.uploadProgress = 0
    dispatchCallbacks()
    if (TextUtils.isEmpty(info.transFilePath)) {
      info.transFilePath = info.video.path
    }
    val uploader = VideoUploader(AppContextHolder.getAppContext())
    // The first call yields an AliYunConfig whose aliVideoId is needed before startUpload; a
    // missing config or id takes the failure path.
    uploader.uploadVideoWithTitle(info.transFilePath, info.desc, object : CallbackHolder.Callback2<AliYunConfig> {
      override fun onSuccess(config: AliYunConfig?) {
        if (config == null || TextUtils.isEmpty(config.aliVideoId)) {
          onFail(-1, null)
          return
        }
        info.aliVideoId = config.aliVideoId
        uploader.startUpload(object : VideoUploadListener {
          override fun onSuccess() {
            info.uploadProgress = 100
            submit(isPaShu, info)
          }

          override fun onFailure() {
            fail(info, 5)
          }

          override fun onProgress(uploadedSize: Long, totalSize: Long) {
            if (totalSize > 0) {
              // Gives the percent done; e.g. 30 of 120 bytes gives 3000 / 120 = 25. The totalSize
              // check avoids dividing by zero.
              info.uploadProgress = (uploadedSize * 100 / totalSize).toInt()
              dispatchCallbacks()
            }
          }
        })
      }

      override fun onFail(code: Int, msg: String?) {
        fail(info, 5)
      }
    })
  }

  /**
   * Checks for cancellation before sending the request and again when the answer arrives, so a
   * cancelled video never becomes 9.
   */
  private fun submit(isPaShu: Boolean, info: PublishVideoIdeaInfo) {
    if (isCancelled(info)) {
      return
    }
    PublishVideoRepository.publishVideo(info, isPaShu, object : RequestCallbacks.RequestCallback2<Long> {
      override fun onSuccess(result: Long?) {
        if (isCancelled(info)) {
          return
        }
        info.status = 9
        dispatchCallbacks()
      }

      override fun onFail(code: Int, msg: String?) {
        fail(info, 8)
      }
    })
  }

  /**
   * Records a failure status, 5 for the upload and 8 for the publish request, unless the video was
   * cancelled; a cancelled video keeps 16.
   */
  private fun fail(info: PublishVideoIdeaInfo, status: Int) {
    if (isCancelled(info)) {
      return
    }
    info.status = status
    dispatchCallbacks()
  }

  /**
   * The holder object creates the single instance on first access, and getInstance always returns
   * that instance.
   */
  object SingletonHolder {
    val instance: VideoPublishManager = VideoPublishManager()
  }
}
