package com.quanoto.home;

/**
 * Resource id constants. The private constructor prevents instantiation.
 */
public final class R$id {
    private R$id() {}

    /**
     * Same id as img in com.quanoto.goodsdetail_header.R$id.
     */
    public static final int img = 2131298698;
}
