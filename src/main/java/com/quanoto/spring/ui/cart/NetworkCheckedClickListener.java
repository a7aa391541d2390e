/*
 * Guards deletion of a goods row. When online, it asks the adapter to show the delete dialog for
 * that row and item. When offline, it only shows the network error toast, so no deletion can be
 * confirmed.
 */
package com.quanoto.spring.ui.cart;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.meta.cart.CartGoodsItem;

class NetworkCheckedClickListener implements View.OnClickListener {

    final CartAdapter          adapter;
    final CartAdapter.ViewHolder holder;
    final CartGoodsItem        goods;

    NetworkCheckedClickListener(CartAdapter adapter, CartAdapter.ViewHolder holder, CartGoodsItem goods) {
        this.adapter = adapter;
        this.holder = holder;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(adapter.fragment.getActivity())) {
            adapter.showDeleteGoodsDialog(holder, goods);
        } else {
            ToastUtils.showToast(adapter.fragment.getActivity(), R.string.network_connect_error);
        }
    }
}
