/*
 * Integer ID constant for a style resource; the class cannot be instantiated.
 */
package com.quanoto.recfeed;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
