/*
 * Holds the drawable id in the image package, matching the image_default_bg value used in the home
 * package.
 */
package com.quanoto.image;

public final class R$drawable {

    private R$drawable() {
    }

    /**
     * The value is assigned in the static block, so it is not a compile-time constant and callers
     * read it at run time.
     */
    public static final int image_default_bg;

    static {
        image_default_bg = 2131231878;
    }

}
