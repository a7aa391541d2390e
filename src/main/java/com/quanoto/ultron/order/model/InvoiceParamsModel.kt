package com.quanoto.ultron.order.model

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * 发票相关跨页面调用参数Model
 */
class InvoiceParamsModel {
    // 查看发票跨页面参数
    data class CheckInvoiceModel(
        var invoiceUrl: String = "",
        var orderId: String = "",
        var gOrderId: String = ""
    ): Serializable

    // 去填写发票跨页面参数
    data class MakeInvoiceModel(
        var desc: String = "",
        var tipDesc: String = "",
        var invoiceFormVo: JSONObject? = null,
        var orderId: String = "",
        var gOrderId: String = ""
    ): Serializable
}
