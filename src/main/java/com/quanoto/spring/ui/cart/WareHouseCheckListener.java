/*
 * Applies a warehouse checkbox to the warehouse and to each CartGoodsItem in its list. It then
 * reports action 80004 to the adapter once, not once per goods item.
 */
package com.quanoto.spring.ui.cart;

import android.widget.CompoundButton;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartWareHouseItem;

import java.util.List;

class WareHouseCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CartAdapter adapter;
    final CartWareHouseItem wareHouse;
    final List           items;

    WareHouseCheckListener(CartAdapter adapter, CartWareHouseItem wareHouse, List items) {
        this.adapter = adapter;
        this.wareHouse = wareHouse;
        this.items = items;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        wareHouse.setSelectedStatus(checked);
        // Entries of other types are skipped, and an empty list changes only the warehouse itself.
        for (final Object item : items) {
            if (item instanceof CartGoodsItem) {
                ((CartGoodsItem) item).setSelectedStatus(checked);
            }
        }
        adapter.notifySelectionChanged(80004);
    }
}
