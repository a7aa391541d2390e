package com.quanoto.modules.like

/**
 * Switches of the like-video pickers: whether a picked video's click and rejection are reported as
 * video click events (off: only a video that passes detection is sent on).
 */
object LikeVideoConfig {
    @JvmField
    var reportVideoEvent = false
}
