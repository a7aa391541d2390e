/*
 * Holds any Serializable cart payload, or null, inside one Serializable wrapper.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartUploadItemWrapper(
    val cartItems: Serializable?
) : Serializable {

    companion object {
        private val serialVersionUID = -1529106528898478040L
    }
}
