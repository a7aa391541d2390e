package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * 优惠方式列表项
 * */
data class SaveListView(
        var saveName: String? = "",
        var saveValue: String? = ""): Serializable
