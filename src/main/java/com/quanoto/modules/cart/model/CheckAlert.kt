/*
 * Alert title and button label; both default to empty.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CheckAlert(
        var buttonTitle: String = "",
        var title: String = ""
) : Serializable
