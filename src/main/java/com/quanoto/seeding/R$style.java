/*
 * Holds one int style resource id; the class cannot be instantiated.
 */
package com.quanoto.seeding;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
