/*
 * A serializable data holder for one flash-sale promotion, with its display colors, texts, link,
 * start and end times, goods items and brand logos, all null or zero until set. As a
 * DynamicBaseFlashSaleModel it reports endTime as its flash-sale end time.
 */
package com.quanoto.modules.main.dynamic.model

import java.io.Serializable

data class DynamicFlashSaleModel(var promotionBgColor: String? = null, var type: Int = 0, var name: String? = null, var nameColor: String? = null,
                                 var nameImg: String? = null, var benefitPoint: String? = null, var benefitPointColor: String? = null, var benefitPointBgColor: String? = null,
                                 var link: String? = null, var startTime: Long = 0L, var endTime: Long = 0L, var tagText: String? = null, var tagTextColor: String? = null, var tagBackGroundColor: String? = null,
                                 var goodsItems: MutableList<DynamicFlashSaleGoodsModel>? = null, var brandLogoUrlList: MutableList<String>? = null, var tagImgUrl: String? = null):
        DynamicBaseFlashSaleModel(), Serializable {

    /**
     * Returns endTime as is, so an unset promotion reports 0L.
     */
    override fun getFlashSaleEndTime(): Long = endTime
}
