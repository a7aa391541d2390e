/*
 * loading_dialog style id constant; the class cannot be instantiated.
 */
package com.quanoto.klonelinkadapter;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
