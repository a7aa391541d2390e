package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 省钱值
 * */
data class SaveExpressionView(
        var title: String? = "",
        var value: String? = "",
        var connectSymbol: String? = ""): Serializable
