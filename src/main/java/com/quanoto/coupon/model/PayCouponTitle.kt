/*
 * Serializable list row that holds a type, an expand flag, a title and price text.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * 优惠明细 title 展示
 */
data class PayCouponTitle(
        var type: Int,
        var expand: Int = 0,
        var title: String? = "",
        var price: String? = ""
) : Serializable, ListItem {

    /**
     * Makes a title-only row whose type and expand are 0 and whose price is empty.
     */
    constructor(title: String? = "") : this(0, 0, title, "")
}
