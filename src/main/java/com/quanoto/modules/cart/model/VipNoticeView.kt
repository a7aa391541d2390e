package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * vip提示展示数据类
 */
data class VipNoticeView(
    var notice: String? = "",
    var noticeUrl: String? = "",
    var actionText: String? = "",
    var icon: String? = ""
) : Serializable
