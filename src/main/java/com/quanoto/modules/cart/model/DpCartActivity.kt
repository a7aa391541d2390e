/*
 * Cart promotion data: type, display texts, optional jump link and exchange-purchase goods list;
 * only ultronKey and the link may be null.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class DpCartActivity(
        // 活动类型
        var activityTypeStr: String = "",
        // 活动展示
        var activityDesc: String = "",
        // 按钮展示
        var activityButtonDesc: String = "",
        var ultronKey: String? = null,
        // 跳转链接
        var activityShowUrl: String? = null,
        // 换购商品列表
        var singleHuanGouList: List<CartGoods> = emptyList()
) : Serializable
