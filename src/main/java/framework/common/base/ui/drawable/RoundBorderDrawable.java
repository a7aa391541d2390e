package framework.common.base.ui.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangle filled with one colour and outlined with another: the tag chips of the
 * comment form.
 */
public class RoundBorderDrawable extends GradientDrawable {

    public RoundBorderDrawable(int radius, int fillColor, int borderColor, int borderWidth) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(fillColor);
        setStroke(borderWidth, borderColor);
    }
}
