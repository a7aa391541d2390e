/*
 * Holds a brand's id, name and link strings as a mutable, serializable value.
 */
package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * Every parameter has a default, giving a no-argument constructor.
 */
data class BrandBasicInfo(
        var brandId: Long = 0,
        var brandName: String? = "",
        var logoUrl: String? = "",
        var simpleTag: String? = "",
        var brandPageUrl: String? = "",
        var authorizedTag: String? = "",
        var utSpm: String? = "",
        var utScm: String? = ""
) : Serializable
