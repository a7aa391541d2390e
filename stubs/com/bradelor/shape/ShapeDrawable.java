// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library.
// A GradientDrawable with the kit's setter names; "rounded" makes the corners half the height.
package com.bradelor.shape;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class ShapeDrawable extends GradientDrawable {

    private boolean rounded;
    private boolean filled = true;

    public ShapeDrawable() {
        super();
    }

    public void setSolidColor(ColorStateList color) {
        setColor(color);
    }

    public void setFillColor(ColorStateList color) {
        setColor(color);
    }

    public void setFullRound(boolean fullRound) {
        setRounded(fullRound);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        if (rounded) {
            setCornerRadius(getBounds().height() / 2f);
        }
    }

    /** Whether the shape's fill (its colour or gradient) is drawn; on by default. */
    public void setFilled(boolean filled) {
        this.filled = filled;
        invalidateSelf();
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        if (filled) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (rounded) {
            setCornerRadius(bounds.height() / 2f);
        }
    }
}
