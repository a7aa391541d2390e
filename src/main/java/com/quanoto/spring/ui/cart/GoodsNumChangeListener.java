/*
 * Keeps a row's quantity label and its item's buy amount in step with the quantity stepper. It
 * reports increases to the adapter as 80002 and decreases as 80003.
 */
package com.quanoto.spring.ui.cart;

import com.quanoto.common.widgets.NumComponent;
import com.quanoto.meta.cart.CartGoodsItem;

class GoodsNumChangeListener implements NumComponent.NumChangeListener {

    final CartAdapter          adapter;
    final CartAdapter.ViewHolder holder;
    final CartGoodsItem        goods;

    GoodsNumChangeListener(CartAdapter adapter, CartAdapter.ViewHolder holder, CartGoodsItem goods) {
        this.adapter = adapter;
        this.holder = holder;
        this.goods = goods;
    }

    @Override
    public void onAdd(int total) {
        // For example, a total of 3 shows the adapter's multiply sign followed by 3.
        holder.goodsCount.setText(adapter.multiplySign + total);
        goods.setGoodsBuyAmount(total);
        adapter.notifySelectionChanged(80002);
    }

    @Override
    public void onMinus(int total) {
        holder.goodsCount.setText(adapter.multiplySign + total);
        goods.setGoodsBuyAmount(total);
        adapter.notifySelectionChanged(80003);
    }

    /**
     * Other number changes are not handled, so only the add and minus callbacks update the item.
     */
    @Override
    public void onNumChanged(int total) {

    }
}
