/*
 * Serializable record of a click source string, a type code, an id list, a category pair and price
 * ranges; the list fields and the category start as null.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class FilterInfo (
    var clickFrom: String? = "",
    var type: Int = 0,
    var id : MutableList<Int>? = null,
    var category: FilterCategoryInfo? = null,
    var priceRanges : MutableList<PriceRangeInfo>? = null
) : Serializable
