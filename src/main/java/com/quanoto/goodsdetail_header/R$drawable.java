package com.quanoto.goodsdetail_header;

/**
 * Resource id constants. The private constructor prevents instantiation.
 */
public final class R$drawable {
    private R$drawable() {}

    /**
     * Same id as image_default_bg in com.quanoto.home and com.quanoto.image.
     */
    public static final int image_default_bg = 2131231878;

    public static final int icon = 2131231808;
}
