/*
 * Holds the price strings and integer style codes for a two-price search label; the text fields
 * default to empty but are nullable.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class SearchDoublePriceLabel(
    var bigPrice: String? = "",
    var bigPricePrefix: String? = "",
    var blackCardPrice: String? = "",
    var grayPrice: String? = "",
    var grayPriceStyle: Int = 0,
    var overallStyle: Int = 0,
    var blackCardPricePrefix: String? = "",
    var grayPricePrefix: String? = ""
) : Serializable
