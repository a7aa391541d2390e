/*
 * Holds serializable data for a VIP savings display. Every field is mutable and has a default, so
 * an instance can be built with no arguments. The string and list fields may also be set to null.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

data class VipSaveMoney(
        var iconImg: String? = "",
        var mainText: String? = "",
        var openCardText: String? = "",
        var openCardTextType: Int = 0,
        var openCardType: Int = 0,
        var openCardUrl: String? = "",
        var pointIcon: Boolean = false,
        var saveViewTitle: String? = "",
        var saveExplain: String? = "",
        var saveListViewList: List<SaveListView>? = emptyList(),
        var saveExpressionList: List<SaveExpressionView>? = emptyList(),
        var pointIconVo: PointIconVo? = null,
        //运营位参数
        var utScm:String? = "",
        var ultronKey:String? = ""
) : Serializable
