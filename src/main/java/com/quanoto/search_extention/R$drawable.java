/*
 * Integer IDs for drawable resources; the private constructor blocks instantiation.
 */
package com.quanoto.search_extention;

public final class R$drawable {
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;

    private R$drawable() {
    }
}
