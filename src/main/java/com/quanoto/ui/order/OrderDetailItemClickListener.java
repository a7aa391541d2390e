package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.goodsdetail.GoodsDetailActivity;

/**
 * Opens the goods detail page for the product tapped in the order detail list.
 */
class OrderDetailItemClickListener implements AdapterView.OnItemClickListener {

    final OrderDetailActivity activity;

    OrderDetailItemClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        // The first two list positions hold no goods, so position 2 maps to goodsList index 0.
        // Positions 0 and 1, and indexes past the list's end, open nothing.
        int index = position - 2;
        if (index >= 0 && activity.goodsList.size() > index) {
            intent.putExtra("goods_id", ((CartGoodsItem) activity.goodsList.get(index)).getGoodsId());
            activity.startActivity(intent);
        }

    }

}
