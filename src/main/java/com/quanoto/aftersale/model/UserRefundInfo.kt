package com.quanoto.aftersale.model

import java.io.Serializable

/**
 * 用户自行退货 信息
 */
data class UserRefundInfo(
        var refundPostageBear: Int = 0, // 退货运费承担方
        var postageRevertHint: String = "",// 申请售后后返还运费文案提示
        var returnAddress: MutableList<String> = ArrayList() ,// 退货地址
        var compensateType: Int = -1, // 赔付类型
        var copyReturnAddress: String = "", // 快递退货时填写的退货地址
        var postageAmountLimit: Float = 0.0f, // 赔付运费限额
        var exceedPostageAmountLimitWarn: String = "" // 超出赔付运费限额的提示
): Serializable
