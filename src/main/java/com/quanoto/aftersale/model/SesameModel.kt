/*
 * Serializable record of flags, an invoke ID, two count-and-Double-limit pairs, and agreement
 * text.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

/**
 * sesameFlag alone defaults to -1; the other numbers start at zero.
 */
data class SesameModel(
        var sesameFlag: Int = -1,
        var evalInvokeId: String = "",
        var unBinded: Int = 0,
        var availKRefundRightsNum: Int = 0,
        var availKRefundRightsLimit: Double = 0.0,
        var availAdvanceRightsNum: Int = 0,
        var availAdvanceRightsLimit: Double = 0.0,
        var sesameAgreement: String = ""
) : Serializable
