/*
 * Serializable record of a name, full name, card ID with a desensitised copy and a check status,
 * also usable as a ListItem with a selection flag.
 */
package com.quanoto.modules.giftcard.model.rsp

import com.alibaba.fastjson.annotation.JSONField
import app.ui.corner.ListItem
import java.io.Serializable

/**
 * fastjson leaves isSelected out when serializing, so selection stays local; it starts false.
 */
data class KLCertificationEntity(
    var userName: String? = "",
    var fullName: String? = "",
    var cardId: String? = "",
    var desensitiveCardId: String? = "",
    var checkStatus: String? = "",
    @JSONField(serialize = false)
    var isSelected: Boolean = false
): ListItem, Serializable
