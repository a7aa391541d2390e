/*
 * Callback with one method that ThreeGoodsView calls after starting product navigation.
 */
package com.quanoto.modules.brick.goods.goodsview;

public interface OnGoodsClickListener {
    void onClick();
}
