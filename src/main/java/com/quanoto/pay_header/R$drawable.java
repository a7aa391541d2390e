/*
 * Integer constants for drawable resources, in a non-instantiable holder class.
 */
package com.quanoto.pay_header;

public final class R$drawable {
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;

    private R$drawable() {
    }
}
