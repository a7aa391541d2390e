/*
 * Holds a goods id, an added-to-cart flag and an image for a list item; every field has a default,
 * so it can be built without arguments.
 */
package com.quanoto.modules.seeding.live.play.model

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

open class CouponSuitGoods(
    var goodsId: Int = 0,
    var hasAddToCart: Boolean = false,
    var image: String? = ""
) : ListItem, Serializable {

    companion object {
        /**
         * Runs once, when the class is first initialized, and passes each fixed number to
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(872532048)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
