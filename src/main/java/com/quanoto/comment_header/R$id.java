package com.quanoto.comment_header;

public final class R$id {
    /**
     * Same id as img in com.quanoto.comment.
     */
    public static final int img = 2131298698;

    private R$id() {
    }
}
