/*
 * Serializable audit hints, an apply ID and two nullable nested records.
 */
package com.quanoto.aftersale.model

import java.io.Serializable

/**
 * Serializing throws unless each non-null nested value is itself serializable.
 */
data class RefundAutoAudit(
        var needDisplay: Boolean = false,
        var autoAuditPassHint: String = "",
        var pickUpButtonHint: String = "",
        var userReturnInfo: UserRefundInfo? = null,
        var pickUpInfo: RefundPickUpSingle? = null,
        var applyId: String = ""
): Serializable
