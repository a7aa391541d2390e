/*
 * Serializable list item describing a titled row with type, expand state, price.
 */
package com.quanoto.modules.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

data class PayCouponTitle(
    var type: Int,
    var expand: Int = 0,
    var title: String? = "",
    var price: String? = "",
) : ListItem, Serializable
