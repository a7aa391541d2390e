/*
 * Serializable wrapper around an optional mutable map from string keys to integer values.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartCouponDataModel(var showCouponMap:MutableMap<String, Int>? = null) : Serializable
