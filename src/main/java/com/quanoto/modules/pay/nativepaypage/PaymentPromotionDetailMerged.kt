/*
 * Serializable holder pairing a promotion title with its description.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

data class PaymentPromotionDetailMerged(
    var description: String? = null,
    var title: String? = null
) : Serializable
