/*
 * Serializable wrapper around an optional, nullable list of group-buy items.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartGroupBuyModel(var groupBuyList: List<CartGroupBuyItem>? = null) : Serializable
