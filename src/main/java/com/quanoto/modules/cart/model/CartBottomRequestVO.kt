/*
 * Serializable answer on whether the cart can be bought; if result is false, dispatchCode and
 * dispatchMsg tell why.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class CartBottomRequestVO(
    /**
     * 是否可以购买
     */
    var result: Boolean = false,
    /**
     * 不可购买的不同状态码
     */
    var dispatchCode: Int = 0,

    var vipUrl: String = "",

    var dispatchMsg: String = ""
) : Serializable
