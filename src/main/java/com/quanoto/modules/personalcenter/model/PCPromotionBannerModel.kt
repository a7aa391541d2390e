/*
 * Holds a promotion banner's background image and icons as a serializable list item.
 */
package com.quanoto.modules.personalcenter.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * Both fields default to null, so readers must handle their absence.
 */
class PCPromotionBannerModel(
        var promotionBgImg : String? = null,
        var promotionList : MutableList<PromotionBannerIconModel>? = null
) : ListItem,Serializable
