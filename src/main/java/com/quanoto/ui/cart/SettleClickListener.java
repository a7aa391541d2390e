/*
 * Starts checkout for the selected goods of one warehouse. The goods are stored in CartsManager's
 * wait-calculation list before anything else. A logged-in user goes straight to order
 * confirmation; a guest goes to login with code 9001, and CartFragment.onActivityResult then reads
 * the stored goods back and opens order confirmation.
 */
package com.quanoto.ui.cart;

import android.content.Intent;
import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.logic.CartsManager;
import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.order.OrderConfirmActivity;

import java.util.List;

class SettleClickListener implements View.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final CartItem item;

    // ===========================================================
    // Constructors
    // ===========================================================
    SettleClickListener(CartAdapter adapter, CartItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(View v)
    {
        // Precondition: this listener must be bound to a CartCalculationItem row, or the cast
        // throws ClassCastException.
        List<CartGoodsItem> goodsItems = adapter.getSelectedGoods(((CartCalculationItem) item).getWareHouse());
        // Stored before the login check so the goods are still available when login returns;
        // CartLoadCallback empties this list after its next successful reload.
        CartsManager.INSTANCE.setWaitCalculationCartGoods(goodsItems);
        if (UserInfoStore.isLoggedIn(adapter.fragment.getActivity()))
        {
            // Passes 1, the same value onActivityResult uses after a 9001 login, so both paths
            // open the same confirmation.
            OrderConfirmActivity.startOrderConfirm(adapter.fragment.getActivity(), goodsItems, 1);
            TrackUtils.trackEvent("购物车页面", "去结算点击次数", null);
        }
        else
        {
            // the fragment continues to order confirmation after login
            Intent intent = new Intent(adapter.fragment.getActivity(), LoginActivity.class);
            adapter.fragment.startActivityForResult(intent, 9001);
        }
    }
}
