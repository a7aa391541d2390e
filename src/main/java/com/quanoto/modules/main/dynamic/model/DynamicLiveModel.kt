/*
 * Describes one live entry: colors, name text or image, benefit text, link, start and end times,
 * tag styling and an optional goods list.
 */
package com.quanoto.modules.main.dynamic.model

import com.quanoto.modules.main.model.spring.SpringModule
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy use only these constructor properties,
 * never state inherited from SpringModule.
 */
data class DynamicLiveModel(var promotionBgColor: String? = null,
                            var type: Int = 0,
                            var name: String? = null,
                            var nameColor: String? = null,
                            var nameImg: String? = null,
                            var benefitPoint: String? = null,
                            var benefitPointColor: String? = null,
                            var benefitPointBgColor: String? = null,
                            var link: String? = null,
                            var startTime: Long = 0,
                            var endTime: Long = 0,
                            var tagText: String? = null,
                            var tagTextColor: String? = null,
                            var tagBackGroundColor: String? = null,
                            var goodsItems: MutableList<DynamicLiveGoodsModel>? = null,
                            var tagImgUrl: String? = null,
                            var liveTagUrl: String? = null) : SpringModule(), Serializable {
    companion object {
        init {
            // Same one-time class-load report as in DynamicLiveGoodsModel, with its own fixed
            // number.
            ReportUtil.addClassCallTime(995350067)
        }
    }
}
