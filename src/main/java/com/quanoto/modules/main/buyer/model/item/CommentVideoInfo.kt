/*
 * Serializable holder of a video's id, width, height, duration in seconds and three URL strings.
 * Numbers default to zero, and strings default to empty.
 */
package com.quanoto.modules.main.buyer.model.item

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class CommentVideoInfo (
        var id: Long = 0,
        var width: Int = 0,
        var height: Int = 0,
        var coverUrl: String? = "",
        var dynamicImgUrl: String? = "",
        var durationSeconds: Int = 0,
        var originalUrl: String? = ""
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(893151909)
        }
    }
}
