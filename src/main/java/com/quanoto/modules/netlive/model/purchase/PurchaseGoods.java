/*
 * Goods record for the live purchase list. It extends ListSingleGoods with one action code,
 * goodsActType, which chooses plain add-to-cart (ADD_CART, 0) or collect-and-notify
 * (COLLECT_GOODS, 1) and defaults to 0.
 */
package com.quanoto.modules.netlive.model.purchase;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public final class PurchaseGoods extends ListSingleGoods {

    private static final long serialVersionUID = -7999161693652972300L;
    /**
     * 商品普通的加入购物车
     */
    public static final int ADD_CART = 0x00;
    /**
     * 商品收藏等待通知
     */
    public static final int COLLECT_GOODS = 0x01;

    /**
     * 0、商品普通加入购物车
     * 1、商品收藏等待通知
     */
    private int goodsActType;

    public final int getGoodsActType() {
        return goodsActType;
    }

    public final void setGoodsActType(final int goodsActType) {
        this.goodsActType = goodsActType;
    }
}
