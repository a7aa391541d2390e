/*
 * Runs when a cart delete is confirmed in the dialog. It removes the goods differently depending
 * on login state, reports code 80001 to the adapter's listener so the cart is reloaded with a
 * delete-success toast, and then closes the dialog.
 */
package com.quanoto.ui.cart;

import android.content.DialogInterface;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.ui.login.UserInfoStore;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final CartGoodsItem item;

    // ===========================================================
    // Constructors
    // ===========================================================
    DeleteConfirmListener(CartAdapter adapter, CartGoodsItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A guest's row is dropped from the adapter's list, so refreshCart no longer includes it
        // in the goods it mirrors into the tmp cart and posts.
        if (!UserInfoStore.isLoggedIn(adapter.fragment.getActivity()))
        {
            //如果是未登陆状态
            adapter.items.remove(item);
        }
        else
        {
            // For a logged-in user the row stays in the list with amount 0, and that zero is
            // posted on the next refreshCart.
            item.setGoodsBuyAmount(0L);
        }
        adapter.notifyListener(80001);
        dialog.dismiss();
    }
}
