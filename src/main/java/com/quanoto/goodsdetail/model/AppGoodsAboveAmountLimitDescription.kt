/*
 * Serializable data holder for a title, tag, icon and link, where every field is nullable and
 * defaults to null.
 */
package com.quanoto.goodsdetail.model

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
