/*
 * A single view id constant for the cart header module, with the same value as the cart module's
 * img.
 */
package com.quanoto.cart_header;

public final class R$id {
    public static final int img = 2131298698;

    private R$id() {
    }
}
