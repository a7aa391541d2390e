/*
 * Confirms deletion of a goods row. For a signed-out user the item is removed from the adapter's
 * list at once. For a signed-in user the item stays and its buy amount is set to 0. Either way,
 * action 80001 is reported and the dialog closes.
 */
package com.quanoto.spring.ui.cart;

import android.content.DialogInterface;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.ui.login.UserInfoStore;

class RemoveGoodsDialogListener implements DialogInterface.OnClickListener {

    final CartAdapter   adapter;
    final CartGoodsItem goods;

    RemoveGoodsDialogListener(CartAdapter adapter, CartGoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!UserInfoStore.isLoggedIn(adapter.fragment.getActivity())) {
            adapter.items.remove(goods);
        } else {
            goods.setGoodsBuyAmount(0L);
        }
        adapter.notifySelectionChanged(80001);
        dialogInterface.dismiss();
    }
}
