/*
 * On click, adds every goods item of the row's order to the cart through GoodsDetailUtils. The
 * cart screen is then started as soon as that call returns.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.ui.goodsdetail.GoodsDetailUtils;
import com.quanoto.modules.cart.CartContainerActivity;

class CartClickListener implements View.OnClickListener {
    final OrderView host;

    CartClickListener(OrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // 加入购物车
        GoodsDetailUtils.addToCart(host.context, host.order.getGoodsList());

        // 前往购物车
        Intent intent = new Intent(host.context, CartContainerActivity.class);
        host.context.startActivity(intent);
    }
}
