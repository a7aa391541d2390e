/*
 * Serializable description of a request: a target url, untyped params, and flags for hiding the
 * loading indicator and toasts and for reloading after success or failure.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartUltronRequestEventModel constructor(
        var url: String = "",
        var params: Any? = null,
        var hideLoading: Boolean = false,
        var hideSuccessToast: Boolean = false,
        var hideFailToast: Boolean = false,
        var successReload: Boolean = false,
        var failureReload: Boolean = false
): Serializable{
    companion object
}
