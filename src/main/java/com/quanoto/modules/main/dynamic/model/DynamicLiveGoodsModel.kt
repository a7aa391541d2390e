/*
 * Holds one goods entry shown with a dynamic live item: an id, an image URL, and current and
 * original prices kept both as Float and as nullable String.
 */
package com.quanoto.modules.main.dynamic.model

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class DynamicLiveGoodsModel(var goodsId: Long = 0,
                                 var imgUrl: String? = null,
                                 var currentPrice: Float = 0f,
                                 var stringCurrentPrice: String? = null,
                                 var originalPrice: Float = 0f,
                                 var stringOriginalPrice: String? = null): Serializable {
    companion object {
        init {
            // Runs once, when the companion is first initialized, passing a fixed number to
            // ReportUtil.addClassCallTime.
            ReportUtil.addClassCallTime(-48622423)
        }
    }
}
