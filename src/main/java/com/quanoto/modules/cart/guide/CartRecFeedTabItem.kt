/*
 * Cart list entry of type 5 that holds a title and a waterfall feed manager.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartItem
import com.quanoto.modules.main.manager.RecFeedManager2

/**
 * The title argument is copied into a mutable property in init, so it can later be changed or set
 * to null.
 */
class CartRecFeedTabItem(title: String?) : CartItem() {
    var title: String? = null
    var recFeedManager: RecFeedManager2? = null//购物车瀑布流tab复用模块的manager

    init {
        this.title = title
        type = 5
    }

    companion object {
        private const val serialVersionUID = 4484643926461804495L
    }
}
