/*
 * Starts a publish run for one record by handing a PublishTask to TaskExecutor. The task sets
 * status 4 and transProgress 100, then passes the record and callback to a new LikeVideoUploader.
 */
package com.quanoto.modules.seeding.like.publish

import android.webkit.ValueCallback
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import task.TaskExecutor
import task.TaskRunnable
import app.log.KLog
import task.RunnableTask

/**
 * Like短视频发布器
 */
class LikeVideoPublisher {

  companion object {
    private const val TAG: String = "LikeVideoPublisher"
  }

  fun publish(publishVideoInfo: PublishVideoIdeaInfo,
              callback: ValueCallback<PublishVideoIdeaInfo>?) {
    // Returns at once; the record is changed only when TaskExecutor runs the task.
    TaskExecutor.getInstance().execute(RunnableTask(PublishTask(publishVideoInfo, callback), null))
  }

  private class PublishTask(private val info: PublishVideoIdeaInfo,
                            private val callback: ValueCallback<PublishVideoIdeaInfo>?) : TaskRunnable() {
    override fun run() {
      KLog.debug("Seeding", TAG, "start publish video~~~")
      info.status = 4
      info.transProgress = 100
      LikeVideoUploader().startPublish(info, callback)
    }
  }

}
