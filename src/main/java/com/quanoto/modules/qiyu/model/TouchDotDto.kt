/*
 * Serializable record whose fields default to zero or empty strings, so it can be created without
 * arguments.
 */
package com.quanoto.modules.qiyu.model

import java.io.Serializable

data class TouchDotDto(
        var botId: Int = 0,
        var name: String? = "",
        var dot: Int = 0,
        var type: Int = 0,
        var content: String? = "",
        var status: Int = 0,
        var position: Int = 0): Serializable {
}
