/*
 * Describes how a notice for goods above an amount limit is shown: a title, tag, icon and link,
 * each optional.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class AppGoodsAboveAmountLimitDescription(
    var title: String? = null,
    var tag: String? = null,
    var icon: String? = null,
    var link: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -2917464891578979804L
    }
}
