/*
 * Holds one integer drawable resource identifier; the private constructor prevents instances.
 */
package com.quanoto.modules.dalleno;

public final class R$drawable {
    public static final int image_default_bg = 2131231878;

    private R$drawable() {}
}
