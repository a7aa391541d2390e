package com.quanoto.goodsdetail_header;

/**
 * Style id constants. The private constructor prevents instantiation.
 */
public final class R$style {
    private R$style() {}

    /**
     * Same id as loading_dialog in com.quanoto.home.R$style.
     */
    public static final int loading_dialog = 2131886983;
}
