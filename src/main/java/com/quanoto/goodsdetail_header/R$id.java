package com.quanoto.goodsdetail_header;

/**
 * Resource id constants. The private constructor prevents instantiation.
 */
public final class R$id {
    private R$id() {}

    /**
     * Same id as img in com.quanoto.home.R$id.
     */
    public static final int img = 2131298698;
}
