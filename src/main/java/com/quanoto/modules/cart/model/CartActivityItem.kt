/*
 * Holds one cart promotion row as a CartItem: activity type and id, app rule texts, button text
 * and URLs, exposure keys and trade-in flags.
 */
package com.quanoto.modules.cart.model

data class CartActivityItem(

    // 是否有换购商品
    var haveHuanGouGoods: Boolean = false,

    // 换购状态
    var isHuanGou: Int = 0,

    // 活动类型
    var activityType: Int = 0,

    // 活动id
    var activitySchemeId: Long = 0,

    /**
     * app活动入口跳转url
     */
    var activityShowUrlApp: String? = null,

    var activityTypeStr: String? = null,

    /**
     * app促销规则
     */
    var currentRuleStrForApp: String? = null,

    var nextRuleStrForApp: String? = null,

    /**
     * app按钮文案
     */
    var activityButtonDescForApp: String? = null,

    /**
     * app按钮跳转url
     */
    var activityButtonUrlForApp: String? = null,

    var activityItemIndex: Int = 0,

    /**
     * ut曝光数据
     */
    var utScm: String? = null,

    /**
     * ut曝光数据
     */
    var ultronKey: String? = null
) : CartItem() {

    init {
        // Runs after the constructor properties are set, so every such row carries inherited type
        // 0.
        type = 0
    }

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString.
     */
    var wareHouse: CartWareHouse? = null

    companion object {
        private const val serialVersionUID = -2065339754566298241L
    }
}
