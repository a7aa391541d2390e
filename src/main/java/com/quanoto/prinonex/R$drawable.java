/*
 * Just image_default_bg, with the same id as in every other drawable class.
 */
package com.quanoto.prinonex;

public final class R$drawable {
    public static final int image_default_bg = 2131231878;

    private R$drawable() {
    }
}
