/*
 * Serializable list entry with one set of price fields for a product, plus a selection flag.
 */
package com.quanoto.modules.cart.model

import app.ui.corner.ListItem
import java.io.Serializable

data class CartGoodsPrice(
        var currentPriceType: Int = 1,
        var price: String = "",
        var priceKey: String = "",
        var priceValue: String = "",
        var selected: Int = 0) : Serializable, ListItem
