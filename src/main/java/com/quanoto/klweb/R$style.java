package com.quanoto.klweb;

/**
 * Style id constant. loading_dialog has the same value as com.quanoto.klscansdk.R$style.
 */
public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
