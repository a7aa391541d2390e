/*
 * A serializable holder for one group's timeliness text, error message, delivery time, logistics
 * service and goods; every field is mutable and defaults to null.
 */
package com.quanoto.modules.pay.nativesubmitpage

import java.io.Serializable

data class GroupDataVO(

    var logisticsTimeliness: String? = null,

    /**
     * 错误信息
     */
    var errorMessage: String? = null,

    var deliveryTime: DeliveryTimeVO? = null,

    /**
     * 物流服务信息
     */
    var logisticService: GroupServiceViewVO? = null,

    /**
     * 商品列表
     */
    var goodsList: List<OrderGoodsDiplayVO>? = null
) : Serializable {

}
