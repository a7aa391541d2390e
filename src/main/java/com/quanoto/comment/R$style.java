package com.quanoto.comment;

public final class R$style {
    /**
     * Same id as loading_dialog in com.quanoto.comment_header.
     */
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
