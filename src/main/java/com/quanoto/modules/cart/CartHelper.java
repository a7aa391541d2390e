/*
 * One static method accepts a cart action listener and returns without using it.
 */
package com.quanoto.modules.cart;

public final class CartHelper {

    public static void bindActionListener(CartUltronFragment.CartActionListener listener) {

    }
}
