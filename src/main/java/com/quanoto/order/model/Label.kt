package com.quanoto.order.model

import java.io.Serializable

/**
 * desc   : 标记
 *
 */
data class Label(
    var type: Int = 2,
    var content: String = ""
): Serializable
