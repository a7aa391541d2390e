/*
 * Serializable response model holding gift card display colours and icon image URLs, each
 * defaulting to an empty value rather than null.
 */
package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

data class GiftCardUIInfo @JvmOverloads constructor(
    var fontColor: String? = "",
    var splitLineColor: String? = "",
    var borderColor: String? = "",
    var useLinkIconUrl: String? = "",
    var arrowIconUrl: String? = "",
    var iconUrlList: List<String>? = ArrayList(),
    var noticeIconUrl: String? = "",
    var freezeIconUrl: String? = ""
) : Serializable
