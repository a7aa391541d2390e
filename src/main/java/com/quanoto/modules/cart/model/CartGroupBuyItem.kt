/*
 * Serializable record pairing a goods id with optional content and link text.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartGroupBuyItem(
        var goodsId: Long = 0,
        var content: String? = null,
        var link: String? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 9100234526827885402L
    }
}
