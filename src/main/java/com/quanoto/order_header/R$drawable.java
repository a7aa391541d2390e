package com.quanoto.order_header;

/**
 * Drawable id constants. Both values equal those in com.quanoto.pay.R$drawable, so they name the
 * same resources.
 */
public final class R$drawable {
    private R$drawable () {}

    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;
}
