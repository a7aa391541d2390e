/*
 * Handles the response to refreshCart's /carts/get post. On success it passes the old rows to
 * CartsManager.clearCart, parses the JSON into a new cartItems list, rebinds and redraws the
 * adapter, and refreshes the fragment's views. It keeps the requestCode of the change that caused
 * the reload and shows a toast only for 80001, the code DeleteConfirmListener passes.
 */
package com.quanoto.ui.cart;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import app.util.ToastUtils;
import com.quanoto.logic.CartsManager;
import com.quanoto.spring.ui.login.UserInfoStore;

class CartLoadCallback implements ApiClient.ApiCallback
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartFragment fragment;
    final int requestCode;
    final CartsManager manager;

    // ===========================================================
    // Constructors
    // ===========================================================
    CartLoadCallback(CartFragment fragment, int requestCode, CartsManager manager)
    {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.manager = manager;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onError(int state, String msg)
    {
        // On error the old rows stay on screen; refreshViews still hides the loading panel.
        fragment.refreshViews();
    }

    @Override
    public void onSuccess(org.json.JSONObject result)
    {
        switch (requestCode)
        {
            case 80001:
                ToastUtils.showToast(fragment.getActivity(), R.string.delete_goods_success);
                break;
        }
        // The old list is handed to clearCart before the field is replaced, so that call still
        // sees the rows being dropped.
        manager.clearCart(fragment.cartItems);
        fragment.cartItems = CartsManager.parseJson2(result);
        fragment.adapter.setItems(fragment.cartItems);
        fragment.adapter.notifyDataSetChanged();
        if (UserInfoStore.isLoggedIn(fragment.getActivity()))
        {
            manager.clearTmpCartGoods();
        }
        // Every successful reload empties the wait-calculation goods, so goods stored by
        // SettleClickListener do not carry over past the next cart change.
        manager.clearWaitCalculationCartGoods();
        fragment.refreshViews();
    }
}
