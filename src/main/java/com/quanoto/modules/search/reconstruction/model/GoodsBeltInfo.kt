/*
 * Serializable upper and lower text rows. Each row has its own text color and a list of background
 * color strings, and each list starts as null.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

data class GoodsBeltInfo(
    var upperText: String? = "",
    var upperTextColor: String? = "",
    var upperBgColorList: MutableList<String>? = null,
    var lowerText: String? = "",
    var lowerTextColor: String? = "",
    var lowerBgColorList: MutableList<String>? = null,
) : Serializable
