/*
 * Serializable holder for one recommended goods image URL, which is null by default.
 */
package com.quanoto.modules.personalcenter.collect

import java.io.Serializable

data class RecommendGoodsBasicInfo(
        /** 商品展示图 */
        var recImgUrl: String? = null) : Serializable
