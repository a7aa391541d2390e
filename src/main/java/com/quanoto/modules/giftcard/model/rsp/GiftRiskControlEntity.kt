/*
 * Serializable risk-check result; pass stays false unless the response sets it.
 */
package com.quanoto.modules.giftcard.model.rsp

import java.io.Serializable

data class GiftRiskControlEntity(
    var pass: Boolean = false,
    var confidenceLevel: String? = "",
    var rejectReason: String? = ""
) : Serializable
