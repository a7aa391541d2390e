/*
 * Serializable compensation result: code, message, integer total amount, compensation number,
 * mobile and latest order id.
 */
package com.quanoto.modules.wallet.model

import java.io.Serializable

data class CompensateResponse (

        var code: Int? = null,

        var msg: String? = "",

        var totalCompAmount: Int? = null,

        var compensateNo: String? = null,

        var mobile: String? = null,

        var latestOrderId: String? = null
) : Serializable
