package com.quanoto.modules.seeding.comment.widget;

/**
 * Each style pairs an ARGB text color with the drawable resource id of its icon.
 */
public enum CommentRaiseViewStyle {
    Default(-10066330, 2131232393),
    Raise_Floor(-40700, 2131232407),
    Raise_Normal(-65536, 2131232405);
    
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
