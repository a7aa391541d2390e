/*
 * Exposes one int identifier, loading_dialog, as a constant in a class that cannot be
 * instantiated.
 */
package com.quanoto.account;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
