package video

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.webkit.ValueCallback
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import de.greenrobot.event.EventBus

/**
 * The holder object is built on the first getInstance call, which starts a worker thread that
 * keeps running.
 */
class VideoPublishManager private constructor() {
  companion object {
    fun getInstance(): VideoPublishManager {
      return SingletonHolder.instance
    }
  }

  val videos: MutableList<PublishVideoIdeaInfo?> = mutableListOf()
  val callbacks: MutableList<ValueCallback<List<PublishVideoIdeaInfo?>?>> = mutableListOf()
  val mainHandler: Handler = Handler(Looper.getMainLooper())
  val lock = Any()

  val workerHandler: Handler
  val guard: AliveGuard

  init {
    val thread = HandlerThread("VideoPublishManager")
    thread.start()
    workerHandler = Handler(thread.looper)
    guard = AliveGuard()

    // Registration makes EventBus deliver onEventMainThread calls on the main thread.
    EventBus.getDefault().register(this)
  }

  fun runOnMainThread(runnable: Runnable) {
    // Runs inline when already on the main thread, so callbacks fire synchronously there.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run()
    } else {
      mainHandler.post(runnable)
    }
  }

  fun onEventMainThread(message: QuanotoMessage?) {
    // With no logged-in account, queued worker tasks are dropped and the list is emptied before
    // listeners hear of it.
    if (message != null && message.mWhat == 100) {
      if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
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
        // Listeners get the live list, not a copy.
        callback.onReceiveValue(videos)
      }
    }
  }

  object SingletonHolder {
    val instance: VideoPublishManager = VideoPublishManager()
  }
}
