/*
 * Bundles the cart, guide, delivery, alert and a raw fastjson ultron object into one Serializable
 * holder; every field defaults to null or zero.
 */
package com.quanoto.modules.cart.model

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.cart.guide.Guide
import java.io.Serializable

data class CartWrapperData(
        var cart: Cart? = null,
        var guide: Guide? = null,
        var addressShowSwitch: Int = 0,
        var cartDelivery: CartDelivery? = null,
        var alert: CheckAlert? = null,
        var ultron: JSONObject? = null
) : Serializable
