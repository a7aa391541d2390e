/*
 * Cart list row for one real product, holding its warehouse, last-in-group flags and gift rows. It
 * sets its row type to 1 and reads and writes its selection through the wrapped goods.
 */
package com.quanoto.modules.cart.model

open class CartGoodsItem(
        var wareHouse: CartWareHouse? = null,

        //商品（真实商品）
        var goods: CartGoods = CartGoods(),

        //是否是组合商品里的最后一个商品
        var isLastComboGoods: Boolean = false,

        //是否是保税仓下最后一个商品
        var isLastWareHouseGoods: Boolean = false,

        //是否是活动内的最后一个商品
        var isLastActivityGoods: Boolean = false,

        //是否是参与活动的商品
        var isActivityGoods: Boolean = false,

        /**
         * 商品对应的活动赠品列表
         */
        val cartGiftItems: ArrayList<CartItem> = ArrayList(),

        var goodsIndex: Int = 0
) : CartItem() {

    companion object {
        private const val serialVersionUID = 2343563981970794995L
    }

    fun addGiftItems(catItem: CartItem) {
        cartGiftItems.add(catItem)
    }

    init {
        // 列表项类型：商品
        type = 1
    }

    /**
     * Selection is stored on goods, so assigning a new goods object also changes this row's
     * selected value.
     */
    override var selected: Int
        get() = goods.selected
        set(i) {
            goods.selected = i
        }
}
