/*
 * Pairs a main price and a comparison price, both nullable, for one goods ID.
 */
package com.quanoto.modules.search.reconstruction.brand.model

import java.io.Serializable

data class BrandDoubleTrackPrice(
        var goodsId: Long = 0,
        var vipType: Int = 0,
        var mainPrice: PriceObject? = null,
        var comparePrice: PriceObject? = null
) : Serializable
