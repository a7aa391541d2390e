/*
 * Two drawable ids, icon and image_default_bg, matching sibling packages' values.
 */
package com.quanoto.klonelink;

public final class R$drawable {
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;

    private R$drawable() {
    }
}
