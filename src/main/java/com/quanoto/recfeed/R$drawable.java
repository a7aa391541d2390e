/*
 * Integer IDs for drawable resources, held as static final constants; the private constructor
 * blocks instantiation.
 */
package com.quanoto.recfeed;

public final class R$drawable {
    public static final int bg_coupon = 2131230997;
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;
    public static final int yw_1222 = 2131233173;
    public static final int yw_1222_mwua = 2131233174;

    private R$drawable() {
    }
}
