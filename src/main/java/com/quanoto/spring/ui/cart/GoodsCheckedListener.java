/*
 * Stores a goods row's checkbox state on its item and reports action 80004 to the adapter.
 * WareHouseCheckListener reports the same code after changing a whole warehouse.
 */
package com.quanoto.spring.ui.cart;

import android.widget.CompoundButton;

import com.quanoto.meta.cart.CartGoodsItem;

class GoodsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CartAdapter   adapter;
    final CartGoodsItem goods;

    GoodsCheckedListener(CartAdapter adapter, CartGoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        goods.setSelectedStatus(checked);
        adapter.notifySelectionChanged(80004);
    }
}
