package com.quanoto.modules.search.reconstruction.model

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.search.model.list.DxGoodsCardTemplate
import java.io.Serializable

/**
 * 品牌信息(包含品牌的Banner，品牌专库商品样式)
 */
data class SearchDxBrandInfo(
    var template: DxGoodsCardTemplate? = null, // heads info
    var brandId: Long = 0L, // 品牌id
    var advert: Boolean = false,
    var brandBannerBasic: BrandBasicInfo? = null, // 品牌头图
    var immerseImg: BrandImmerseStyleInfo? = null,
    var bannerImgList: MutableList<String>? = null,
    var showType: Int = 0,
    var coupon4BrandViews: JSONObject? = null
) : Serializable
