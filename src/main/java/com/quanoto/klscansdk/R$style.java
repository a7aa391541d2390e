package com.quanoto.klscansdk;

/**
 * Style id constant. loading_dialog has the same value as in com.quanoto.klweb.R$style.
 */
public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
