package com.quanoto.modules.personalcenter.model

import com.quanoto.modules.brick.adapter.model.AdapterModel

import java.io.Serializable

/**
 * Banner background image with its promotion icons; either may be null.
 */
class PCPromotionBannerModel(
        var promotionBgImg : String? = null,
        var promotionList : MutableList<PromotionBannerIconModel>? = null
) : AdapterModel,Serializable
