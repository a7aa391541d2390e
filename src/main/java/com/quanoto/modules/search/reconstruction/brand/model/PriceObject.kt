/*
 * Holds a price's display name, sale price text and type code.
 */
package com.quanoto.modules.search.reconstruction.brand.model

import java.io.Serializable

data class PriceObject(
        var priceName: String = "",
        var salePriceStr: String = "",
        var priceType: Int = 0
) : Serializable
