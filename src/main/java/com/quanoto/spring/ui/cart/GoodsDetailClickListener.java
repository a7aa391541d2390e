/*
 * Opens the goods detail screen for a row's goods id. Like ActivityLinkClickListener, it ignores
 * taps while the adapter is in edit mode.
 */
package com.quanoto.spring.ui.cart;

import android.content.Intent;
import android.view.View;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.goodsdetail.GoodsDetailActivity;

class GoodsDetailClickListener implements View.OnClickListener {

    final CartAdapter   adapter;
    final CartGoodsItem goods;

    GoodsDetailClickListener(CartAdapter adapter, CartGoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mode != CartAdapter.Mode.MODE_EDIT) {
            final Intent intent = new Intent(adapter.fragment.getActivity(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", goods.getGoodsId());
            adapter.fragment.startActivity(intent);
        }
    }
}
