/*
 * Holds serializable display data for a cart VIP guide: icon, texts, an open-card link and type,
 * and an optional point-icon object.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * Every property has a default, so the class can be built with no arguments.
 */
data class VipGuideVo(
    var iconImg: String? = "",
    var mainText: String? = "",
    var subText: String? = "",
    var shortSubText: String? = "",
    var openCardText: String? = "",
    var openCardUrl: String? = "",
    var pointIcon: Boolean = false,
    var openCardType: Int = 0,
    var pointIconVo: PointIconVo? = null,
    var utScm: String? = "",
    var tallUltronKey: String? = "",
    var shortUltronKey: String? = ""
) : Serializable
