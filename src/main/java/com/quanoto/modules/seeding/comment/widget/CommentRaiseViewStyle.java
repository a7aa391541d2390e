/*
 * Three fixed styles, each pairing a packed colour int with a drawable resource id, read back
 * through two getters. The enum holds no other state.
 */
package com.quanoto.modules.seeding.comment.widget;

public enum CommentRaiseViewStyle {
    Default(-10066330, R.drawable.comment_raise_view_style_img_1),
    Raise_Floor(-40700, R.drawable.comment_raise_view_style_img_3),
    Raise_Normal(-65536, R.drawable.comment_raise_view_style_img_2);
    
    private final int color;
    private final int iconRes;

    private CommentRaiseViewStyle(int color, int iconRes) {
        this.color = color;
        this.iconRes = iconRes;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getIconRes() {
        return this.iconRes;
    }
}
