package com.quanoto.modules.coupon.model

import com.quanoto.modules.brick.adapter.model.AdapterItem
import java.io.Serializable

/**
 * Only type must be given; the other fields default to 0 or an empty string.
 */
data class PayCouponTitle(
    var type: Int,
    var expand: Int = 0,
    var title: String? = "",
    var price: String? = "",
) : AdapterItem, Serializable
