/*
 * Cart list item for one activity entry, holding its type string, description, button text,
 * optional image and divider and gift-header flags, and marked as item type 18.
 */
package com.quanoto.modules.cart.model

data class CartDpActivityItem(
        //活动类型，用来区分各种不同的活动
        var activityTypeStr: String = "",
        //活动描述 文本
        var activityDesc: String = "",
        //活动按钮文本
        var activityButtonDesc: String = "",
        //活动图
        var activityShowUrl: String? = null,
        //是否为活动视图下的最后一条数据
        var showDivider: Boolean = false,
        var ultronKey: String? = null,
        /**
         * 是否为满赠的头部活动
         */
        var ifGiftHeader: Boolean = false,
        /**
         * 用来区分是否是在dp活动中的index
         */
        var dpItemIndex: Int = 0) : CartItem() {
    /**
     * Declared in the body, so equals, hashCode, toString and copy of this data class leave it
     * out.
     */
    var wareHouse: CartWareHouse? = null

    init {
        type = 18
    }

}
