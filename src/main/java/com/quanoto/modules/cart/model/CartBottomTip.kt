/*
 * A plain serializable holder of display strings, a jump URL and icon URL, colour strings, an
 * integer type and an optional BottomPostInfo, with every field mutable and defaulted.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartBottomTip(
    var title: String = "",
    var tagTitle: String = "",
    var jumpTitle: String = "",
    var jumpTitleArrowColor: String = "",
    var jumpUrl: String = "",
    var jumpIconUrl: String = "",
    var backgroundColor: String = "#f0fffbe6",
    var tagBackgroundColor: String = "#00000000",
    var tagBorderColor: String = "#00000000",
    var type: Int = 0,
    var postInfo: BottomPostInfo? = null,
) : Serializable
