package com.quanoto.klscansdk;

/**
 * Drawable resource ids. The same values appear in com.quanoto.klweb.R$drawable.
 */
public final class R$drawable {
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;

    private R$drawable() {
    }
}
