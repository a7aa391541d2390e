/*
 * Serializable row model holding an insurance status title, an optional TipInfo and NameAuthInfo,
 * and a bottom-line flag.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import java.io.Serializable

data class InsuranceInfo(
    var insuranceStatusTitle: String = "",
    var tipInfo: TipInfo? = null,
    var nameAuthInfo: NameAuthInfo? = null,
    var showBottomLine: Boolean = false
): Serializable, ListItem, IOrderItem {
    /**
     * Both id getters return an empty string, so this row exposes no order id.
     */
    override fun getOrderId(): String {
        return ""
    }

    override fun getGorderId(): String {
        return ""
    }

}
