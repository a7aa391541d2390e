/*
 * Mutable, serializable list item for a coupon filter, which defaults to unselected, show type 1
 * and zero discount.
 */
package com.quanoto.modules.search.model.list

import app.ui.corner.ListItem
import java.io.Serializable

data class CouponFilterModel(
        var selected: Boolean = false,
        var showType: Int = 1,
        var schemeId: String? = "",
        var couponNum: String? = null,
        var discount: Float = 0f) : ListItem, Serializable
