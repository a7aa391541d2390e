package com.quanoto.order_header;

/**
 * Style id constants; loading_dialog equals the value in com.quanoto.pay.R$style.
 */
public final class R$style {
    private R$style () {}

    public static final int loading_dialog = 2131886983;
}
