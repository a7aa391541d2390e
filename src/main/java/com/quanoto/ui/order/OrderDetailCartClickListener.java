package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.ui.goodsdetail.GoodsDetailUtils;
import com.quanoto.ui.cart.CartContainerActivity;

/**
 * Passes the order's goods list to addToCart, then opens the cart screen.
 */
class OrderDetailCartClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailCartClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The goods are added before the cart opens, so the cart screen starts after the add call.
        GoodsDetailUtils.addToCart(activity.context, activity.order.getGoodsList());
        activity.startActivity(new Intent(activity.context, CartContainerActivity.class));
    }

}
