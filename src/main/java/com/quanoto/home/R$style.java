/*
 * Style id; loading_dialog holds the same value as goodsdetail_header's R$style.
 */
package com.quanoto.home;

public final class R$style {
    private R$style() {}

    public static final int loading_dialog = 2131886983;
}
