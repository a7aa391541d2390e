package com.quanoto.order.model

import app.ui.corner.ListItem
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * Java serialization writes orderDetail too, so a non-null value must itself be Serializable.
 */
data class OrderAddressModel(var orderDetail: OrderDetail?): ListItem, Serializable {
    companion object {
        // Reports class loading to the code tracking SDK
        init {
            ReportUtil.addClassCallTime(846608877)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
