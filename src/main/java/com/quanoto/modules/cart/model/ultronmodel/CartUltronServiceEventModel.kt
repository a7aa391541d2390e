/*
 * Serializable record of a cart id, goods id and an optional CartInsuranceUltronModel list; ids
 * default to empty and zero.
 */
package com.quanoto.modules.cart.model.ultronmodel

import com.quanoto.modules.cart.model.CartInsuranceUltronModel

import java.io.Serializable

data class CartUltronServiceEventModel (
        var cartId: String? = "",
        var goodsId: Long = 0,
        var optionalValueAddList: List<CartInsuranceUltronModel>? = null
) : Serializable
