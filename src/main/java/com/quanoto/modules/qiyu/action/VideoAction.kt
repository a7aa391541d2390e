/*
 * Adds a qiyukf chat action with its own icon, title and font colour that records a video.
 * Recording needs audio, storage and camera permissions. onClick starts capture at once when all
 * three are held; otherwise it requests them and starts only after every request has answered and
 * all are granted. startPickVideo builds a temp .mp4 path named with a random UUID and opens the
 * capture screen from the action's fragment with that path.
 */
package com.quanoto.modules.qiyu.action

import android.Manifest
import android.graphics.Color
import android.view.View
import com.quanoto.R
import com.qiyukf.basesdk.utils.string.StringUtil
import com.qiyukf.nim.uikit.session.activity.CaptureVideoActivity
import com.qiyukf.nimlib.util.storage.NimStorageType
import com.qiyukf.nimlib.util.storage.NimStorageUtil
import com.qiyukf.unicorn.api.customization.action.BaseAction
import base.app.core.util.PermissionUtils
import base.app.service.permission.PermissionRequester

class VideoAction : BaseAction(R.drawable.kl_qiyu_social_send, R.string.picture_message_video_title) {
    override fun getActionFontColor(): Int {
        return Color.parseColor("#5f5689")
    }

    override fun onClick(view: View?) {
        // The permission checks and requests need the view's context, so a null view does nothing.
        if (view == null) {
            return
        }

        // All three permissions are checked together, and if any is missing, each of them is
        // requested.
        val PERMISSIONS = arrayOf<String>(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (!PermissionUtils.hasPermissions(view.context, PERMISSIONS)) {
            // Each permission is requested on its own; recording starts once every request has called back and all are granted.
            var count = 0
            for (i in PERMISSIONS.indices) {
                PermissionRequester.requestPermissions(view.context, arrayOf(PERMISSIONS[i])) { _, _ ->
                    if (++count == PERMISSIONS.size && PermissionUtils.hasPermissions(view.context, PERMISSIONS)) {
                        startPickVideo()
                    }
                }
            }
            return
        } else {
            startPickVideo()
        }
    }

    fun startPickVideo() {
        // The UUID keeps each recording's temp file name distinct.
        val videoPath = NimStorageUtil.getWritePath(StringUtil.get36UUID() + ".mp4", NimStorageType.TYPE_TEMP)
        CaptureVideoActivity.start(fragment, videoPath, 1)
    }
}
