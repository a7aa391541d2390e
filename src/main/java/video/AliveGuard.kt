/*
 * Reports itself alive through LifecycleContext while its alive flag is true. It also holds a
 * lock, a main-thread handler and a VideoUploader built from the application.
 */
package video

import android.os.Handler
import android.os.Looper
import app.util.AppContextHolder
import lifecycle.LifecycleContext
import app.video2.VideoUploader

class AliveGuard : LifecycleContext {

  companion object

  val lock = Any()
  var alive = true

  val mainHandler: Handler = Handler(Looper.getMainLooper())

  var holder: VideoUploader? = VideoUploader(AppContextHolder.sApplication)

  override fun isAlive(): Boolean {
    return alive
  }
}
