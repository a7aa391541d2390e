/*
 * Updates a cart row when its quantity stepper goes up or down. It writes the new count into the
 * row label and the goods item at once, then reports a distinct code to the adapter's listener so
 * the cart is reloaded with the new amount. Plain onNumChanged notices are ignored.
 */
package com.quanoto.ui.cart;

import com.quanoto.common.widgets.NumComponent;
import com.quanoto.meta.cart.CartGoodsItem;

class GoodsNumChangeListener implements NumComponent.NumChangeListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final CartAdapter.ViewHolder holder;
    final CartGoodsItem item;

    // ===========================================================
    // Constructors
    // ===========================================================
    GoodsNumChangeListener(CartAdapter adapter, CartAdapter.ViewHolder holder, CartGoodsItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================
    @Override
    public void onNumChanged(int num)
    {
    }

    @Override
    public void onAdd(int num)
    {
        // The label is set before the reload returns; for num 3 it shows the adapter's
        // multiplySign followed by 3.
        holder.goodsCount.setText(adapter.multiplySign + num);
        item.setGoodsBuyAmount(num);
        // 80002 for an increase and 80003 for a decrease; neither is 80001, so no toast follows
        // the reload.
        adapter.notifyListener(80002);
    }

    @Override
    public void onMinus(int num)
    {
        holder.goodsCount.setText(adapter.multiplySign + num);
        item.setGoodsBuyAmount(num);
        adapter.notifyListener(80003);
    }
}
