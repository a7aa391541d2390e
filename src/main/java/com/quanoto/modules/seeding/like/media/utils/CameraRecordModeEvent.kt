/*
 * Carries a camera record mode string, which defaults to "record_mode_video", and posts it as a
 * sticky EventBus event so subscribers that register later still receive it.
 */
package com.quanoto.modules.seeding.like.media.utils

import de.greenrobot.event.EventBus
import java.io.Serializable

class CameraRecordModeEvent(mode: String = "record_mode_video") : Serializable {

    var mode = mode

    companion object {
        fun postModeSticky(mode: String) {
            EventBus.getDefault().postSticky(CameraRecordModeEvent(mode))
        }
    }

}
