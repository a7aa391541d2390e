/*
 * Cart row with type code 14 that wraps a single CartComboItem. The combo item is stored and read
 * through its accessor pair and stays null until set.
 */
package com.quanoto.modules.cart.model;

public class CartCollectItem extends CartItem {
    private static final long serialVersionUID = 7559144950538565542L;
    private CartComboItem cartComboItem;

    public CartCollectItem() {
        setType(14);
    }

    public CartComboItem getCartComboItem() {
        return cartComboItem;
    }

    public void setCartComboItem(CartComboItem cartComboItem) {
        this.cartComboItem = cartComboItem;
    }
}
