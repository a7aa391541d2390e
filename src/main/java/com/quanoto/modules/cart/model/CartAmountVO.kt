/*
 * Serializable title, type code and value for one cart amount line.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartAmountVO(
    var title: String = "",
    var type: Int = 0,
    var value: String = ""
) : Serializable
