/*
 * Holds one cart activity's scheme id, current and next ActivityRule, amount figures, app display
 * strings and links, and three CartGoods lists, and is Serializable so it can be written out with
 * Java serialization.
 */
package com.quanoto.modules.cart.model

import com.quanoto.modules.cart.redemption.ActivityRule
import java.io.Serializable

/**
 * Every property is a var with a default, so instances can be built empty and filled later; each
 * list and its elements may be null.
 */
data class CartActivityGoods(
    var isHuanGou: Int = 0,
    var activityType: Int = 0,
    var activitySchemeId: Long = 0,
    var currentRule: ActivityRule? = null,
    var nextRule: ActivityRule? = null,
    var activityShowUrlApp: String? = null,
    var currentAmount: Float = 0f,
    var totalAmount: Float = 0f,
    var activityDiscountAmount: Float = 0f,
    var activityAmount: Float = 0f,
    var activityTypeStr: String? = null,
    var currentRuleStr: String? = null,
    var currentRuleStrForApp: String? = null,
    var nextRuleStrForApp: String? = null,
    var huanGouGiftGoods: List<CartGoods?>? = null,
    var cartGoodsList: List<CartGoods?>? = null,
    var manZengGiftGoodsList: List<CartGoods?>? = null,
    var activityButtonDescForApp: String? = null,
    var activityButtonUrlForApp: String? = null,
    var utScm: String? = null,
    var ultronKey: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID stops edits to the class from changing the computed stream id.
         */
        private const val serialVersionUID = -8380928079668113753L
    }
}
