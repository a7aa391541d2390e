/*
 * Serializable list item for one brand card: logo, name, sell point, article fields, card position
 * and jump URL; strings default to null, numbers to zero.
 */
package com.quanoto.modules.personalcenter.model.brand

import app.ui.corner.ListItem
import java.io.Serializable

data class BrandCardResult(
        var brandLogo: String? = null,
        var brandName: String? = null,
        var brandSellPoint: String? = null,
        var articleId: Int = 0,
        var articelTitle: String? = null,
        var articleBackImage: String? = null,
        var brandCardPosition: Int = 0,
        var brandCardJumpUrl: String? = null
):ListItem, Serializable
