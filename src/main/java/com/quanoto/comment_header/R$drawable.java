package com.quanoto.comment_header;

public final class R$drawable {
    /**
     * These values match the ids in com.quanoto.comment.
     */
    public static final int icon = 2131231808;
    public static final int image_default_bg = 2131231878;

    private R$drawable() {
    }
}
