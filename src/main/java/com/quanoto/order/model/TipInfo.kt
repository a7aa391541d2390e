/*
 * Serializable tip text with its jump url, both empty strings by default.
 */
package com.quanoto.order.model

import java.io.Serializable

data class TipInfo(
    var tipsText: String = "",
    var tipsJumpUrl: String = ""
): Serializable
