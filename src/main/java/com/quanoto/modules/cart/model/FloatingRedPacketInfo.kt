/*
 * Mutable serializable record whose fields all default to an empty string or to zero.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class FloatingRedPacketInfo(
        var mainDescRichText: String = "",
        var jumpUrl:String = "",
        var utScm:String = "",
        var redPacketId:Long = 0L,
        var endTime:Long = 0L
) : Serializable
