package app.shared.base.graphics.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangle with a border: corner radius, fill colour, border colour and border width,
 * in pixels.
 */
public class RoundedBorderDrawable extends GradientDrawable {

    public RoundedBorderDrawable(int radius, int fillColor, int borderColor, int borderWidth) {
        setCornerRadius(radius);
        setColor(fillColor);
        setStroke(borderWidth, borderColor);
    }
}
