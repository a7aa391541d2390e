/*
 * Base cart entry; its add and remove do nothing unless a subclass overrides them.
 */
package com.quanoto.meta.cart;

import java.io.Serializable;

public class CartItem implements Serializable {
    public void addCartCell(CartItem item) {
    }

    public void removeCartCell(CartItem item) {

    }
}
