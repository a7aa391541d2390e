/*
 * Lets a cart row's delete action ask for confirmation, but only while the device has a network
 * connection. It holds the adapter, the row's view holder and the row's goods item, and passes the
 * holder and item to the adapter's showDeleteDialog when clicked.
 */
package com.quanoto.ui.cart;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.meta.cart.CartGoodsItem;

class CartActionClickListener implements View.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter.ViewHolder holder;
    final CartAdapter adapter;
    final CartGoodsItem item;

    // ===========================================================
    // Constructors
    // ===========================================================
    CartActionClickListener(CartAdapter adapter, CartAdapter.ViewHolder holder, CartGoodsItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(View v)
    {
        // Connectivity is checked before any dialog appears, so an offline user gets a
        // network-error toast and the row is left unchanged.
        if (NetworkUtils.isNetworkConnected(adapter.fragment.getActivity()))
        {
            adapter.showDeleteDialog(holder, item);
        }
        else
        {
            ToastUtils.showToast(adapter.fragment.getActivity(), R.string.network_connect_error);
        }
    }
}
