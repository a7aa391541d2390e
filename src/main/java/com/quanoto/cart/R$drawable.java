/*
 * Integer constants naming drawable resources for the cart module, held in a class that cannot be
 * instantiated.
 */
package com.quanoto.cart;

public final class R$drawable {
    public static final int bg_coupon = 2131230997;
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;
    public static final int yw_1222 = 2131233173;

    private R$drawable() {
    }
}
