package com.quanoto.order.model

import com.quanoto.modules.brick.adapter.model.f
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * Java serialization writes orderDetail too, so a non-null value must itself be Serializable.
 */
data class OrderAddressModel(var orderDetail: OrderDetail?) : f, Serializable {
    companion object {
        // Reports class loading to the code tracking SDK
        init {
            ReportUtil.addClassCallTime(846608877)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
