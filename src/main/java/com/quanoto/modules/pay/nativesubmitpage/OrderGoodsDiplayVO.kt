/*
 * Bundles one order item with its gifts and services into one serializable view object.
 */
package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class OrderGoodsDiplayVO(
    var good: OrderGoodsVO? = null,
    var gifts: MutableList<GiftVO?>? = null,
    var services: MutableList<GoodsServiceDisplayVO?>? = null,
): Serializable
