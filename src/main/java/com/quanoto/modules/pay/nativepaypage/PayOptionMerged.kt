/*
 * Models one payment option as a mutable record in which every property is nullable and defaults
 * to null, so a partly filled option can be built and serialized.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

/**
 * Null Boolean flags differ from false, and list elements must be Serializable or Java
 * serialization throws at runtime.
 */
data class PayOptionMerged(
    var paymentPromotionDetailList: MutableList<PaymentPromotionDetailMerged>? = null,
    var available: Boolean? = null,
    var freeText: String? = null,
    var appHuaBeiInfo: String? = null,
    var instalmentsDetailCOS: MutableList<InstalmentsDetailVOMerged>? = null,
    var payOptionCode: String? = null, //支付方式
    var payOptionDES: PayOptionDESMerged? = null,
    var payOptionIconURL: String? = null,
    var payOptionID: String? = null,
    var payOptionName: String? = null,
    var recommend: Boolean? = null,
    var selected: Boolean? = null,
    var foldable: Boolean? = null,
    var unavailableReason: String? = null
): Serializable
