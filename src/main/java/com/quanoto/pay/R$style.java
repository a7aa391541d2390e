package com.quanoto.pay;

public final class R$style {
    private R$style () {}

    /**
     * Same value as loading_dialog in com.quanoto.order_header.R$style, so both names refer to one
     * style.
     */
    public static final int loading_dialog = 2131886983;
}
