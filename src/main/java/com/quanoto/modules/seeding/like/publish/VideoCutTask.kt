/*
 * Wraps a video cut completion as a two-argument function, forwarding result, error, record and
 * callback to DrabelorVideoTranscoder.onVideoCutResult.
 */
package com.quanoto.modules.seeding.like.publish

import android.webkit.ValueCallback
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.taobao.drabelor.business.session.SessionClient
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo
import kotlin.jvm.internal.Ref

/**
 * Adapts the cut-result lambda to DrabelorVideoTranscoder.onVideoCutResult.
 */
internal class VideoCutTask(owner: DrabelorVideoTranscoder,
                            private val session: Ref.ObjectRef<SessionClient>,
                            private val publishVideoInfo: PublishVideoIdeaInfo,
                            private val callback: ValueCallback<PublishVideoIdeaInfo>) : (MediaJoinCreateInfo, Throwable?) -> Unit {
  override fun invoke(result: MediaJoinCreateInfo, error: Throwable?) {
    // session.element is read when the result arrives, so a session stored later is still passed;
    // the first argument is always null.
    DrabelorVideoTranscoder.onVideoCutResult(null, session.element, result, publishVideoInfo, error, callback)
  }
}
