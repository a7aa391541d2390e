/*
 * Pairs a URL with untyped params; Java serialization fails unless params itself is Serializable.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class FirstOrderPostInfo(
        var url: String = "",
        var params: Any? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -93L
    }
}
