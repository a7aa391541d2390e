/*
 * A serializable ListItem holding an integer type and an expand flag that starts false.
 */
package com.quanoto.coupon.model

import app.ui.corner.ListItem
import java.io.Serializable

data class CouponPromotionMore(
    var type :Int,
    var expand :Boolean = false
):Serializable,ListItem{
    companion object{
    }
}
