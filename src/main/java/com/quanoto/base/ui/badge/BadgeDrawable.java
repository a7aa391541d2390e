package com.quanoto.base.ui.badge;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A badge background: a pill (ends rounded by half the height) filled with the given colour.
 */
public class BadgeDrawable extends GradientDrawable {

    public BadgeDrawable(int color) {
        setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        setCornerRadius(r.height() / 2f);
    }
}
