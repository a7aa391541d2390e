/*
 * Turns cart entries into flat per-goods upload records. An AppCartItem becomes one record for its
 * single goods, or one record per combo member. Every record is built by createFromCartGoods and
 * filled by fillFromGoods. Fields that fillFromGoods does not copy (logisticsId, warehouseId,
 * insuranceIdList, instalment) keep their constructor defaults.
 */
package com.quanoto.modules.cart.model

import app.util2.ListUtils
import java.io.Serializable

data class CartUploadGoodsItem(
    var activitySchemeId: Long = 0,
    var valid: Boolean = false,
    var skuId: String? = null,
    var innerSource: String? = null,
    var logisticsId: Int = 0,
    var warehouseId: String? = null,
    var tempBuyAmount: Int = 0,
    var goodsType: Int = 0,
    var gorderId: String? = null,
    var selected: Int = 0,
    var goodsId: Long = 0,
    var comboId: String? = null,
    var cartId: String? = null,
    var insuranceIdList: MutableList<Int> = ArrayList(),
    var instalment: Int = 0
) : Serializable {

    companion object {
        private val serialVersionUID = -714360852365262863L

        @JvmStatic
        fun convertAppCartItems(appCartItem: AppCartItem): List<CartUploadGoodsItem> {
            return toUploadItems(appCartItem)
        }

        /** Single goods take precedence; otherwise every goods of the combo is added. */
        fun toUploadItems(appCartItem: AppCartItem): List<CartUploadGoodsItem> {
            val result = mutableListOf<CartUploadGoodsItem>()
            val goods = appCartItem.cartGoods
            val combo = appCartItem.cartCombo

            if (goods != null) {
                addGoodsTo(result, goods)
            } else if (combo != null) {
                val comboGoodsList = combo.comboGoodsList
                if (!ListUtils.isEmptyCollection(comboGoodsList)) {
                    comboGoodsList!!.forEach { item ->
                        addGoodsTo(result, item)
                    }
                }
            }
            return result
        }

        /**
         * A null goods gives an empty list, never null; otherwise the list holds exactly one
         * record.
         */
        fun toUploadList(cartGoods: CartGoods?): List<CartUploadGoodsItem> {
            val result = mutableListOf<CartUploadGoodsItem>()
            if (cartGoods == null) {
                return result
            }

            val item = createFromCartGoods(cartGoods)
            result.add(item)
            return result
        }

        /**
         * Overwrites eleven fields on an existing item. Three names differ from the source: valid
         * comes from validate, tempBuyAmount from sysBuyCount, and goodsType from goodsTypeApp.
         */
        fun fillFromGoods(goodsItem: CartUploadGoodsItem, goods: CartGoods) {
            goodsItem.activitySchemeId = goods.activitySchemeId
            goodsItem.valid = goods.validate
            goodsItem.goodsId = goods.goodsId
            goodsItem.selected = goods.selected
            goodsItem.innerSource = goods.innerSource
            goodsItem.skuId = goods.skuId
            goodsItem.tempBuyAmount = goods.sysBuyCount
            goodsItem.goodsType = goods.goodsTypeApp
            goodsItem.gorderId = goods.gorderId
            goodsItem.comboId = goods.comboId
            goodsItem.cartId = goods.cartId
        }

        fun addGoodsTo(list: MutableList<CartUploadGoodsItem>, goods: CartGoods) {
            val item = createFromCartGoods(goods)
            list.add(item)
        }

        /**
         * Starts from a default instance, so fields that fillFromGoods skips keep their defaults.
         */
        fun createFromCartGoods(cartGoods: CartGoods): CartUploadGoodsItem {
            val uploadGoodsItem = CartUploadGoodsItem()
            fillFromGoods(uploadGoodsItem, cartGoods)
            return uploadGoodsItem
        }

        /**
         * Works like createFromCartGoods but reads the goods held by a CartGoodsItem.
         */
        fun createFromCartGoodsItem(goodsItem: CartGoodsItem): CartUploadGoodsItem {
            val uploadGoodsItem = CartUploadGoodsItem()
            fillFromGoods(uploadGoodsItem, goodsItem.goods)
            return uploadGoodsItem
        }
    }

    /**
     * Sets only the four identifiers; every other property keeps its default, for example valid
     * false and an empty insuranceIdList.
     */
    constructor(goodsId: Long, skuId: String?, comboId: String?, cartId: String?) : this() {
        this.goodsId = goodsId
        this.skuId = skuId
        this.comboId = comboId
        this.cartId = cartId
    }
}
