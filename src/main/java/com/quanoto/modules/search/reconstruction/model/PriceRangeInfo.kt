/*
 * Serializable pair of integer low and high price bounds; both default to zero.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class PriceRangeInfo(
    var lowPrice: Int = 0,
    var highPrice: Int = 0,
) : Serializable
