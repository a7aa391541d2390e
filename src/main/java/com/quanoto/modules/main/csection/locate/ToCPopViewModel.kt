/*
 * Serializable pop data holding a mutable list of image URLs and a nested GuessLikeHook; both are
 * nullable but get non-null defaults.
 */
package com.quanoto.modules.main.csection.locate

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class ToCPopViewModel(
    var imgUrls: MutableList<String>? = mutableListOf(),
    var guessLikeHook: GuessLikeHook? = GuessLikeHook()
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(2108841996)
        }
    }
}
