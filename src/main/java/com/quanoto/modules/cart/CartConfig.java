package com.quanoto.modules.cart;

/**
 * Process-wide cart settings. type names the cart host that was opened last: the container
 * activity sets 2 when it is created.
 */
public final class CartConfig {
    public static int type;

    private CartConfig() {
    }
}
