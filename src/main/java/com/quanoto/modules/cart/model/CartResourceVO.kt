package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * Cart page resource
 */
data class CartResourceVO(
        // 文案
        var text: String = "",
        // 文案颜色
        var textColor: String = "",
        // 背景颜色
        var backgroundColor: String = "",
        // 入口文案
        var buttonTitle: String = "",
        // 图片
        var image: String = "",
        // button Url
        var buttonUrl: String = "",
        // 未展示小时
        var unShowHours: Double = 0.0,

        var icon: String = "",

        var expiredDate: Long = 0,
        //类型优先级
        var priority: Int = 0,

        var scmInfo: String = ""
) : Serializable
