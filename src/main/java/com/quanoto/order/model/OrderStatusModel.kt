package com.quanoto.order.model

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * 订单状态
 */
data class OrderStatusModel(var gorder: Gorder?, var countDown: Long = 0): ListItem, Serializable {
    /**
     * Generated equals and hashCode compare gorder and countDown, so a changed countdown yields an
     * unequal model.
     */
    companion object {
        // Reports class loading to the code tracking SDK
        init {
            ReportUtil.addClassCallTime(-888650497)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
