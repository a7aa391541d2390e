/*
 * Serializable label text paired with an integer type that defaults to 1.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class GoodsLabel(
        var goodsLabel: String = "",
        var type: Int = 1
) : Serializable {
    companion object {

    }
}
