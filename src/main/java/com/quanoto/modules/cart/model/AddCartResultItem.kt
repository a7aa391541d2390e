/*
 * Holds an add-to-cart result: the total goods count, an alert flag, any items reported invalid,
 * and an optional member-goods alert message.
 */
package com.quanoto.modules.cart.model

import com.quanoto.modules.brick.model.MessageAlert
import java.io.Serializable

data class AddCartResultItem(
    var cartGoodsTotalNum: Long = 0,
    var showAlert: Int = 0,
    var invalidCartItemList: MutableList<AppCartItem>? = null,
    var memberGoodsAlert: MessageAlert? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -394494067432244143L
    }
}
