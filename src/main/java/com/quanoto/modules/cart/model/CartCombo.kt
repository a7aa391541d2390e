/*
 * A mutable, serializable holder for a combo: Float prices and amounts, buy-count limits,
 * selection and validity flags, an error message and type, and an optional mutable list of
 * CartGoods.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor.
 */
data class CartCombo(
        var comboPrice: Float = 0f,
        var comboPriceHide: String? = "",
        var totalAmount: Float = 0f,
        var marketPrice: Float = 0f,
        var comboId: String? = null,
        var sysBuyCount: Int = 0,
        var innerSource: String? = null,
        var comboName: String? = null,
        var errMsg: String? = null,
        var errType: Int = 0,
        var saveAmount: String? = null,
        var selected: Int = 0,
        var maxBuyCount: Int = 0,
        var minBuyCount: Int = 0,
        var comboGoodsList: MutableList<CartGoods>? = null,
        var isValidate: Boolean = true,
        var ultronKey: String? = null,
        var invalidFooterUltronKey: String = "",
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java serialization of this class compatible across edits,
         * as long as the number stays the same.
         */
        private const val serialVersionUID = 5286217415209232275L
    }
}
