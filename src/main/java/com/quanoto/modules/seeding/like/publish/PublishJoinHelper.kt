/*
 * Exposes one JVM-static join-error entry point on the companion object; calling it ignores every
 * argument and throws a NullPointerException instead of returning.
 */
package com.quanoto.modules.seeding.like.publish

import android.webkit.ValueCallback
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo
import com.taobao.drabelor.business.session.SessionClient
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo

class PublishJoinHelper {

	companion object {

		@JvmStatic
		fun onJoinError(helper: PublishJoinHelper, client: SessionClient, createInfo: MediaJoinCreateInfo, videoInfo: PublishVideoIdeaInfo, throwable: Throwable?, callback: ValueCallback<Any>?) {
			throw NullPointerException()
		}

	}

}
