/*
 * Holds the integer style identifier constant for this package; never instantiated.
 */
package com.quanoto.dynamiccontainer;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
