/*
 * Cart list entry of type 5 that carries a title, copied from the constructor argument in init,
 * and a displayed flag that starts false.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartItem

class CartTitleItem(title: String?) : CartItem() {
    var title: String? = null

    var displayed = false//猜你喜欢的标签是否已经填充过猜你喜欢的商品

    init {
        this.title = title
        type = 5
    }

    companion object {
        private const val serialVersionUID = 4484643926461804495L
    }
}
