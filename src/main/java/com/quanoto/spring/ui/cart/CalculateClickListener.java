/*
 * Starts checkout for one warehouse's selected goods. It collects them from the adapter and stores
 * them in CartManager, then opens payment for a signed-in user. A signed-out user gets the login
 * screen with request code 9001, and CartFragment.onActivityResult resumes payment from the stored
 * list.
 */
package com.quanoto.spring.ui.cart;

import android.content.Intent;
import android.view.View;

import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.List;

class CalculateClickListener extends OnSingleClickListener {

    final CartAdapter adapter;
    final CartItem    item;

    CalculateClickListener(CartAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSingleClick(View view) {
        // The bound item must be a CartCalculationItem, or this cast throws.
        final List checked = adapter.getSelectedGoods(((CartCalculationItem) item).getWareHouse());
        // This is stored before the login branch because the resume after login reads
        // CartManager.getCheckedGoods, not this local list.
        CartManager.setCheckedGoods(checked);
        if (UserInfoStore.isLoggedIn(adapter.fragment.getActivity())) {
            CartAdapter.startPayment(adapter.fragment, checked, 1);
        } else {
            CartAdapter.postRefreshMessage();
            final Intent intent = new Intent(adapter.fragment.getActivity(), LoginActivity.class);
            intent.putExtra("login_trigger", "login_trigger_calculation");
            adapter.fragment.startActivityForResult(intent, 9001);
        }
        // The event is logged only when the session's tracking label is the cart-purchase one that
        // CartFragment.trackRefresh sets.
        if (SessionState.getSecret().equals("购物车购买")) {
            SessionState.trackEventWithParams("购物车购买", "去结算", null, null);
        }
    }
}
