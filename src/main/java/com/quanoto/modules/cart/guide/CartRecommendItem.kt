/*
 * Cart list entry of type 6 that holds up to two recommended goods and a recommendation position,
 * which defaults to 0.
 */
package com.quanoto.modules.cart.guide

import com.quanoto.modules.cart.model.CartItem

class CartRecommendItem : CartItem {

    constructor() : super() {
        type = 6
    }

    // This constructor also sets the recommend item type
    constructor(firstGoods: GoodsWithCommentModel, secondGoods: GoodsWithCommentModel) : super() {
        // Property initializers run after super() and before this body, so the goods assigned
        // below are not reset to null.
        type = 6
        this.firstGoods = firstGoods
        this.secondGoods = secondGoods
    }

    var firstGoods: GoodsWithCommentModel? = null
    var secondGoods: GoodsWithCommentModel? = null
    var recommendPosition = 0

    companion object {
        private const val serialVersionUID = -5889929659342571924L
    }
}
