package com.quanoto.order_header;

/**
 * View id constants; img has the same value as img in com.quanoto.pay.R$id.
 */
public final class R$id {
    private R$id () {}

    public static final int img = 2131298698;
}
