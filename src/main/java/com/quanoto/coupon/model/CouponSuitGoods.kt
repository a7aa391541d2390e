/*
 * A serializable goods ListItem; because it is an open class, not a data class, equality is by
 * identity.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

open class CouponSuitGoods(
    var goodsId:Int  =0,
    var hasAddToCart:Boolean = false,
    var image:String = "",
): ListItem, Serializable {
}
