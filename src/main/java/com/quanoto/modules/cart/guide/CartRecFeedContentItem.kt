/*
 * Cart list entry of type 5 that holds the manager and nested-scroll callback for a waterfall
 * recommendation feed; both start null and are set after construction.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartItem
import com.quanoto.modules.main.csection.container.nested.NestedScrollCallback
import com.quanoto.modules.main.manager.RecFeedManager2

class CartRecFeedContentItem() : CartItem() {
    var recFeedManager: RecFeedManager2? = null//购物车瀑布流内容复用模块的manager

    var recommendCallback: NestedScrollCallback? = null//购物车瀑布流内容复用模块的滚动状态回调

    init {
        type = 5
    }

    companion object {
        private const val serialVersionUID = 4484643926461804495L
    }
}
