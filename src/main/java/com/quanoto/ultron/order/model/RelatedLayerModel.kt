/*
 * Holds the data for small pop-up layers in an order: a LayerModel carries titles, two button
 * texts and a list of GoodsItem rows, and each GoodsItem is a ListItem that getGoodsItems exposes.
 */
package com.quanoto.ultron.order.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * 订单中的各种小弹层model
 */
class RelatedLayerModel {

    data class LayerModel(
        var mainTitle: String = "", // 主标题文本
        var subTitle: String = "", // 副标题文本
        var goodsItemVoList: MutableList<GoodsItem> = mutableListOf<GoodsItem>(), // 商品List
        var leftButtonText: String = "", // 左侧按钮文本
        var rightButtonText: String = "" // 右侧按钮文本
    ) : Serializable {
        /**
         * Returns the same mutable list typed as ListItem, without copying it, so later changes to
         * goodsItemVoList show through.
         */
        fun getGoodsItems(): List<ListItem> {
            return goodsItemVoList
        }
    }

    data class GoodsItem(
        var goodsImageUrl: String = "", // 商品图片
        var goodsName: String = "", // 商品名称
        var goodsPrice: String = "", // 商品价格
        var buyCount: String = "", // 购买数量
        var goodsLabelList: MutableList<String> = mutableListOf<String>() // 商品标签List
    ) : Serializable, ListItem
}
