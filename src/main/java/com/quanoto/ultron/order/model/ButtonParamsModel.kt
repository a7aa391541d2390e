/*
 * Holds order data as a mutable data class whose constructor defaults make every field optional.
 * Two helpers derive values from the nested item list and logistics object.
 */
package com.quanoto.ultron.order.model

import com.quanoto.modules.auth.model.AppNameAuthPrompt
import com.quanoto.order.model.BuyAgainInfoModel
import com.quanoto.order.model.GroupBuyShare
import com.quanoto.order.model.HoneyPayView
import com.quanoto.order.model.OrderAttributes
import com.quanoto.order.model.PopupViewModel
import com.quanoto.order.model.RookieLogisticVO
import java.io.Serializable

/**
 * Java serialization succeeds only if every non-null nested object is itself Serializable.
 */
data class ButtonParamsModel(
        var orderId: String = "",
        var gorderId: String = "",
        var orderStatus: Int = 0,
        var needCheckOrder: Boolean = false,
        var medicineHKDomain: String = "",
        var appHoneyPayView: HoneyPayView? = null,
        var needVerifyInfo: AppNameAuthPrompt? = null,
        var verifyStatus: Int = 0,
        var gorderMerged: Int = 0,
        var depositId: Long = 0L,
        var depositStatus: Int = -1,
        var isVirtualOrder: Boolean = false,
        var orderType: Int = 0,
        var virtualOrderType: Int = 0,
        var groupBuyShare: GroupBuyShare? = null,
        var popupView: PopupViewModel? = null,
        var inconsistentUrl: String = "",
        var orderItemParams: ArrayList<BuyAgainInfoModel> = arrayListOf(),
        var rookieLogisticVO: RookieLogisticVO? = null,
        var buttonToastText: String = "",
        var supplierId: Long = 0L,
        var bricksAndMortarUrl: String = "",
        var buyType: Int = -1,
        var utScm: String = "",
        var bizOrderId: String? = null,
        var payWay: Int = 0,
        var orderAttributes: OrderAttributes? = null
): Serializable {

    /**
     * Returns a new ArrayList on each call with one goodsId per item, in item order and keeping
     * duplicates. Items with ids a, b, a give [a, b, a], and an empty item list gives an empty
     * list.
     */
    fun getGoodsIdList(): ArrayList<String>  {
        return orderItemParams.map {
            it.goodsId
        }.toCollection(ArrayList())
    }

    fun getRookieUrl(): String {
        // A null rookieLogisticVO gives an empty string rather than null.
        val rookieInfo = rookieLogisticVO ?: return ""
        return rookieInfo.rookieLogisticUrl
    }
}
