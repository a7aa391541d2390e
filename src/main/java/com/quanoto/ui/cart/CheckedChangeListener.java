/*
 * Copies a row checkbox's new state into its goods item and then reports the change to the
 * adapter's listener. CartFragment registers itself as that listener, so each tick or untick sends
 * a cart reload.
 */
package com.quanoto.ui.cart;

import android.widget.CompoundButton;

import com.quanoto.meta.cart.CartGoodsItem;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final CartGoodsItem item;

    // ===========================================================
    // Constructors
    // ===========================================================
    CheckedChangeListener(CartAdapter adapter, CartGoodsItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        item.setSelectedStatus(isChecked);
        // Code 80004 is carried through to CartLoadCallback, which toasts only for 80001, so this
        // reload shows no message.
        adapter.notifyListener(80004);
    }
}
