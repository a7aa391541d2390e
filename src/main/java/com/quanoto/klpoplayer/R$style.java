/*
 * The loading_dialog style id, shared in value across these packages.
 */
package com.quanoto.klpoplayer;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
