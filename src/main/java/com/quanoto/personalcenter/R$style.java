/*
 * Holds the integer resource identifier of the loading_dialog style.
 */
package com.quanoto.personalcenter;

public final class R$style {
    public static final int loading_dialog = 2131886983;

    private R$style() {}
}
