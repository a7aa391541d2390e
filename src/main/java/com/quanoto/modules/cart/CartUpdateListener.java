/*
 * Callbacks for cart changes: single goods or combo item updates and whole item lists, each tagged
 * with a view type, plus refresh start and finish, an empty or cleared cart, and a changed
 * warehouse.
 */
package com.quanoto.modules.cart;

import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.cart.model.CartWareHouse;

import java.util.List;

public interface CartUpdateListener {
    void onGoodsItemChanged(int viewType, CartGoodsItem cartItem);
    void onComboItemChanged(int viewType, CartComboItem cartItem);

    void onCartItemsChanged(int viewType, List<CartItem> wareHouseItems);

    void onRefreshStart();
    void onRefreshFinish();
    void onCartEmpty();

    void onCartCleared();

    void onWareHouseChanged(CartWareHouse warehouse);
}
