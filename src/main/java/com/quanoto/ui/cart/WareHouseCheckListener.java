/*
 * Applies a warehouse checkbox change to the warehouse and to every goods item in its cell list.
 * It then asks the adapter to redraw and report the change with a fixed property id.
 */
package com.quanoto.ui.cart;

import android.widget.CompoundButton;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.meta.cart.CartWareHouseItem;

import java.util.List;

class WareHouseCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CartWareHouseItem warehouse;
    final List goodsList;
    final CartAdapter adapter;

    WareHouseCheckListener(CartAdapter adapter, CartWareHouseItem warehouse, List goodsList) {
        this.adapter = adapter;
        this.warehouse = warehouse;
        this.goodsList = goodsList;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        warehouse.setSelectedStatus(isChecked);

        // Cells that are not goods are skipped; the raw list is cast on each call.
        for (CartItem item : (List<CartItem>) goodsList) {
            if (item instanceof CartGoodsItem) {
                ((CartGoodsItem) item).setSelectedStatus(isChecked);
            }
        }

        // The redraw rebinds the header, whose checkbox state is then worked out again from the
        // valid goods.
        adapter.notifyListener(80004);
    }
}
