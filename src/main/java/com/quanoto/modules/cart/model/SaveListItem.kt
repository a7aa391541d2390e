/*
 * Serializable data class for one savings entry: name, description, link, display value, numeric
 * amount, explanation and type code.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class SaveListItem(
        var saveName: String? = "",
        var saveNameDesc: String? = "",
        var clickUrl: String? = "",
        var saveValue: String? = "",
        var saveMoney: Double = 0.0,
        var discountExplain: String? = "",
        var saveType: Int = 0
): Serializable
