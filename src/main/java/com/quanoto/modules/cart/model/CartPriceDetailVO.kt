package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 购物车价格明细
 */
data class CartPriceDetailVO(
        var entranceDesc: String = "", //入口文案
        var title: String ="", //标题
        var subTitle: String = "", //子标题
        var bottomTitle: String = "",//底部文案
        var entranceColor: String = "", //入口颜色
        var items: List<CartAmountVO> = emptyList() //详情列表
): Serializable
