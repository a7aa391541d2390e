/*
 * Serializable data class holding a channel string, an integer type and an image URL.
 */
package com.quanoto.modules.share.newarch.model

import java.io.Serializable

data class ShareChannel(
    var shareChannel: String? = null,
    var shareType: Int = 0,
    var imageUrl: String? = null
) : Serializable
