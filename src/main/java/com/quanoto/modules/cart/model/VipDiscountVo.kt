/*
 * Serializable data class with nullable icon, description and link texts, plus integer vipStatis
 * defaulting to 0.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class VipDiscountVo(
        var icon: String? = null,
        var desc: String? = null,
        var linkDesc: String? = null,
        var linkUrl: String? = null,
        var vipStatis: Int = 0
): Serializable {
    companion object {
        /**
         * Fixed id that Java deserialization compares against.
         */
        private const val serialVersionUID = -930160882386278073L
    }
}
