package com.quanoto.comment_header;

public final class R$style {
    /**
     * Same id as loading_dialog in com.quanoto.comment.
     */
    public static final int loading_dialog = 2131886983;

    private R$style() {
    }
}
