/*
 * Serializable, mutable copy of the purchase quantity limits and their tip texts.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.QuantityControlView

import java.io.Serializable

data class QuantityControlVO(
    var maxBuyCount: Long? = null,
    var supportState: Int? = null,
    var canEdit: Int? = null,
    var minBuyCount: Long? = null,
    var quantityTip: String? = null,
    var quantityBubbleTip: String? = null,
    var activityValidCount: Long? = null,
    var activityValidTips: String? = null
) : Serializable {

    companion object {
        /**
         * A null view gives null rather than an empty object, so callers can tell a missing
         * quantity control from one with unset fields. Otherwise each of the eight properties is
         * copied one by one from the view into a new instance, including nulls.
         */
        fun fromView(v: QuantityControlView?): QuantityControlVO? {
            return v?.let {
                QuantityControlVO().apply {
                    maxBuyCount = it.maxBuyCount
                    supportState = it.supportState
                    canEdit = it.canEdit
                    minBuyCount = it.minBuyCount
                    quantityTip = it.quantityTip
                    quantityBubbleTip = it.quantityBubbleTip
                    activityValidCount = it.activityValidCount
                    activityValidTips = it.activityValidTips
                }
            }
        }
    }
}
