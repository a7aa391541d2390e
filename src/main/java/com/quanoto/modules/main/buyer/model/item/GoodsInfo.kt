/*
 * Carries one goods item's id, title, image and price as a serializable value whose fields all
 * default to zero or empty.
 */
package com.quanoto.modules.main.buyer.model.item

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

data class GoodsInfo(
        var goodsId: Long = 0,
        var title: String = "",
        var imageUrl: String = "",
        var actualCurrentPrice: Float = 0F,
        var actualCurrentPriceString: String = ""
): Serializable{
    companion object {
        /**
         * Runs once, when the class is first initialized.
         */
        init {
            ReportUtil.addClassCallTime(-1943792887)
        }
    }
}
