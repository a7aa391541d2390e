/*
 * Serializable list item carrying a goods id, its image and cart-added flag.
 */
package com.quanoto.modules.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

open class CouponSuitGoods(
    var goodsId: Int = 0,
    var hasAddToCart: Boolean = false,
    var image: String? = ""
) : ListItem, Serializable
